/*
 * Fetches the domain code and name pairs for a courier id (srid) and stores each "root" row as a
 * carTypeItem. Rows are read only when the request succeeded and "root" is present; otherwise the
 * list stays empty and size() returns 0.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.carTypeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchBanknameList extends CSData {
	private List<carTypeItem> histories;

	private searchBanknameList(int code) {
		super(code);
		histories = new ArrayList<carTypeItem>();
	}

	public static searchBanknameList getInstance(int Code, String srid) {
		searchBanknameList api = new searchBanknameList(Code);
		api.putParameter("srid", srid);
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
				carTypeItem history = new carTypeItem();
				try {
					history.setdomaincode((String) obj.get("domaincode"));
					history.setdomainname((String) obj.get("domainname"));
				} catch (Exception e) {
					// The row is kept even when parsing fails, so size() counts every row the
					// server sent.
					System.err.println("searchBanknameList parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public carTypeItem get(int index) {
		return histories.get(index);
	}
}
