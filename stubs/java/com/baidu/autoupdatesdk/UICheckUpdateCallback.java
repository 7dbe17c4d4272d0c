// Stand-in for the Baidu auto-update SDK's UICheckUpdateCallback (not served by any registry).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
	void onCheckComplete();
}
