/*
 * Looks up coordinate rows for one srid. getInstance puts srid and a limit of 999, then connect
 * runs the CSData request and turns each root row into an AddressItem that holds only longitude
 * and latitude. The rows keep response order, and the accessors read that list.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.AddressItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchSrPos extends CSData {
	private List<AddressItem> histories;

	private searchSrPos(int code) {
		super(code);
		histories = new ArrayList<AddressItem>();
	}

	public static searchSrPos getInstance(int Code, String srid) {
		searchSrPos api = new searchSrPos(Code);
		api.putParameter("srid", srid);
		api.putParameter("limit", "999");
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
				AddressItem history = new AddressItem();
				// If longitude is not a String, the cast throws before latitude is read. The item
				// is still added, with neither coordinate set.
				try {
					history.setlongitude((String) obj.get("longitude"));
					history.setlatitude((String) obj.get("latitude"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer getStartRow() {
		return getInt("startRowNo");
	}

	public Integer size() {
		return histories.size();
	}

	public AddressItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<AddressItem> getList() {
		return (ArrayList<AddressItem>) histories;
	}
}
