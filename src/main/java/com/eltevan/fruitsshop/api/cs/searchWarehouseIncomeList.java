/*
 * Pages through the income records of one srid under the fixed request code 118. getInstance puts
 * srid and the caller's start offset, then connect maps each root row to a WarehouseIncomeItem
 * with order id, service charge, creation date and amount. The accessors read the resulting list
 * in response order.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.WarehouseIncomeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchWarehouseIncomeList extends CSData {
	private List<WarehouseIncomeItem> histories;

	private searchWarehouseIncomeList() {
		super(118);
		histories = new ArrayList<WarehouseIncomeItem>();
	}

	public static searchWarehouseIncomeList getInstance(String srid, String start) {
		searchWarehouseIncomeList api = new searchWarehouseIncomeList();
		api.putParameter("srid", srid);
		api.putParameter("start", start);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		// The loop runs on isSuccess alone, so a successful response has to carry a root list.
		if (isSuccess()) {
			for (Map<String, Object> obj : list) {
				WarehouseIncomeItem history = new WarehouseIncomeItem();
				try {
					history.setordered((String) obj.get("orderid"));
					history.setservicecharge((String) obj.get("servicecharge"));
					history.setcreateddate((String) obj.get("createddate"));
					history.setorderamount((String) obj.get("orderamount"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				// Items are added even when a field cast failed, so the list holds one item for
				// each root row.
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

	public WarehouseIncomeItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<WarehouseIncomeItem> getList() {
		return (ArrayList<WarehouseIncomeItem>) histories;
	}
}
