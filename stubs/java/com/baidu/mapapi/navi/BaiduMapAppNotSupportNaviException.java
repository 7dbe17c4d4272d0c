// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException (not served by any registry).
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String msg) {
		super(msg);
	}
}
