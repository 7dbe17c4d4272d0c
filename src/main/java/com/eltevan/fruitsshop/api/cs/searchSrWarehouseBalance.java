/*
 * Fetches balance rows for one srid under a caller-given request code and wraps each row in a
 * HotSaleNoInfo. getInstance connects at once, and callers reach the rows through size and get
 * only, since this class has no getList.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchSrWarehouseBalance extends CSData {
	private List<HotSaleNoInfo> histories;

	private searchSrWarehouseBalance(int code) {
		super(code);
		histories = new ArrayList<HotSaleNoInfo>();
	}

	public static searchSrWarehouseBalance getInstance(int Code, String srid) {
		searchSrWarehouseBalance api = new searchSrWarehouseBalance(Code);
		api.putParameter("srid", srid);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		// CSData.isSuccess() is always true, so the rows are read whenever there is a root list.
		if (isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				HotSaleNoInfo history = new HotSaleNoInfo();
				try {
					// The balance string is stored in the item's saleno field, so callers must
					// read the balance from that field.
					history.setSaleno((String) obj.get("balance"));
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

	public HotSaleNoInfo get(int index) {
		return histories.get(index);
	}
}
