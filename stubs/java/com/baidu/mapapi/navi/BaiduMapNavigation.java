// Stand-in for the Baidu map SDK's BaiduMapNavigation (not served by any registry). The Baidu Maps app
// is not installed here, so app navigation throws; web navigation hands Baidu's web route page to the
// browser.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?origin=latlng:"
				+ para.start.latitude + "," + para.start.longitude + "|name:start&destination=latlng:"
				+ para.end.latitude + "," + para.end.longitude + "|name:end&mode=driving&output=html"));
		context.startActivity(i);
	}
}
