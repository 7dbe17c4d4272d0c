/*
 * Fetches the route records of one order item, identified by orderid and itemid, under a request
 * code chosen by the caller. Each row's deliveryorderid, createddate and memo are copied into a
 * RouteItem. The list keeps the rows' arrival order. It is filled only when the base reports
 * success and "root" is present.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.RouteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchRouteList extends CSData {
	private List<RouteItem> histories;

	private searchRouteList(int code) {
		super(code);
		histories = new ArrayList<RouteItem>();
	}

	public static searchRouteList getInstance(int Code, String orderid, String itemid) {
		searchRouteList api = new searchRouteList(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("itemid", itemid);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		if (isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				RouteItem history = new RouteItem();
				try {
					history.setdeliveryorderid((String) obj.get("deliveryorderid"));
					history.setcreateddate((String) obj.get("createddate"));
					history.setmemo((String) obj.get("memo"));
				} catch (Exception e) {
					System.err.println("searchRouteList parsing error: " + e);
				}
				// The item is appended even when a cast failed, so size() equals the number of
				// rows returned.
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public RouteItem get(int index) {
		return histories.get(index);
	}

	/**
	 * Returns the list itself. The cast holds because the constructor assigns an ArrayList.
	 */
	public ArrayList<RouteItem> getList() {
		return (ArrayList<RouteItem>) histories;
	}
}
