// Stand-in for the Baidu map SDK's RouteParaOption (not served by any registry): route request parameters.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
	LatLng start, end;
	String endName, cityName;

	public RouteParaOption startPoint(LatLng p) {
		start = p;
		return this;
	}

	public RouteParaOption endPoint(LatLng p) {
		end = p;
		return this;
	}

	public RouteParaOption endName(String s) {
		endName = s;
		return this;
	}

	public RouteParaOption cityName(String s) {
		cityName = s;
		return this;
	}
}
