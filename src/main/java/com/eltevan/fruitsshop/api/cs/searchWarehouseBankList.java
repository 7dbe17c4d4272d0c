/*
 * Fetches the bank accounts of one srid. getInstance puts srid and connects, and connect maps each
 * root row to a WarehouseBankItem with its bank, account and image fields. The accessors expose
 * the list in response order, and getList hands out the same list object that connect fills.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.WarehouseBankItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchWarehouseBankList extends CSData {
	private List<WarehouseBankItem> histories;

	private searchWarehouseBankList(int code) {
		super(code);
		histories = new ArrayList<WarehouseBankItem>();
	}

	public static searchWarehouseBankList getInstance(int Code, String srid) {
		searchWarehouseBankList api = new searchWarehouseBankList(Code);
		api.putParameter("srid", srid);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		// Only isSuccess gates the loop, and the root value is iterated directly, so a successful
		// response has to carry a root list.
		if (isSuccess()) {
			for (Map<String, Object> obj : list) {
				WarehouseBankItem history = new WarehouseBankItem();
				// A failed cast stops at that field. The fields already set stay, and the item is
				// still appended.
				try {
					history.setsrbankid((String) obj.get("srbankid"));
					history.setsrid((String) obj.get("srid"));
					history.setwarehouseid((String) obj.get("warehouseid"));
					history.setbankname((String) obj.get("bankname"));
					history.setaccountname((String) obj.get("accountname"));
					history.setbankno((String) obj.get("bankno"));
					history.setimgurl((String) obj.get("imgurl"));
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

	public WarehouseBankItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<WarehouseBankItem> getList() {
		return (ArrayList<WarehouseBankItem>) histories;
	}
}
