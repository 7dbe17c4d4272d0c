// Stand-in for the Baidu map SDK's BaiduMapRoutePlan (not served by any registry). It hands the driving
// route (start, end, end name, city) to the Baidu Maps app as a baidumap:// intent when that app is
// installed, and reports a missing app by throwing.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BaiduMapRoutePlan {
	public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Baidu Maps app is not installed");
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:" + para.start.latitude + ","
				+ para.start.longitude + "&destination=latlng:" + para.end.latitude + "," + para.end.longitude + "|name:" + para.endName
				+ "&mode=driving&region=" + para.cityName)).setPackage("com.baidu.BaiduMap"));
		return true;
	}
}
