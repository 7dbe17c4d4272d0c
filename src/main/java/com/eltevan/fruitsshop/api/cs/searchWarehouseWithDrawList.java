/*
 * Pages through the withdrawal records of one srid under the fixed request code 119. getInstance
 * puts srid and the start offset, and connect maps each root row to a WarehouseWithDrawitem with
 * amount, pay date, id, status and type. The accessors expose the list in response order, and
 * getList returns the same list object that connect fills.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.WarehouseWithDrawitem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchWarehouseWithDrawList extends CSData {
	private List<WarehouseWithDrawitem> histories;

	private searchWarehouseWithDrawList() {
		super(119);
		histories = new ArrayList<WarehouseWithDrawitem>();
	}

	public static searchWarehouseWithDrawList getInstance(String srid, String start) {
		searchWarehouseWithDrawList api = new searchWarehouseWithDrawList();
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
				WarehouseWithDrawitem history = new WarehouseWithDrawitem();
				try {
					history.setamount((String) obj.get("amount"));
					history.setpaydate((String) obj.get("paydate"));
					history.setwithdrawid((String) obj.get("withdrawid"));
					history.setwithdrawstatus((String) obj.get("withdrawstatus"));
					history.setwithdrawtype((String) obj.get("withdrawtype"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				// The item is added even when a field cast failed, so there is one item for each
				// root row.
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

	public WarehouseWithDrawitem get(int index) {
		return histories.get(index);
	}

	public ArrayList<WarehouseWithDrawitem> getList() {
		return (ArrayList<WarehouseWithDrawitem>) histories;
	}
}
