// Stand-in for the Baidu map SDK's BaiduMapNavigation (not served by any registry). App navigation hands
// the start, end and their names to the Baidu Maps app as a baidumap:// intent when that app is
// installed, and throws when it is not; web navigation hands Baidu's web route page to the browser.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption para, Context context)
			throws BaiduMapAppNotSupportNaviException {
		try {
			context.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:" + para.start.latitude + ","
				+ para.start.longitude + "|name:" + para.startName + "&destination=latlng:" + para.end.latitude + "," + para.end.longitude
				+ "|name:" + para.endName + "&mode=driving")).setPackage("com.baidu.BaiduMap"));
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?origin=latlng:"
				+ para.start.latitude + "," + para.start.longitude + "|name:start&destination=latlng:"
				+ para.end.latitude + "," + para.end.longitude + "|name:end&mode=driving&output=html"));
		context.startActivity(i);
	}
}
