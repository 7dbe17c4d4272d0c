// Stand-in for the Baidu map SDK's BaiduMapRoutePlan (not served by any registry). The Baidu Maps app
// is not installed here, so opening a route reports that by throwing.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {
	public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
		throw new IllegalStateException("Baidu Maps app is not installed");
	}
}
