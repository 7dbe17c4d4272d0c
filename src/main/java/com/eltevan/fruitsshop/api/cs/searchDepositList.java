/*
 * Loads one page of a customer's deposit records, sending customerid, start and a fixed limit of
 * 10. Each "root" row becomes a DepositItem with id, amount, date and memo. connect runs inside
 * getInstance, so callers can read the page as soon as it returns.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.DepositItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchDepositList extends CSData {
	private List<DepositItem> histories;

	private searchDepositList(int code) {
		super(code);
		histories = new ArrayList<DepositItem>();
	}

	public static searchDepositList getInstance(int Code, String customerid, String start) {
		searchDepositList api = new searchDepositList(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("start", start);
		// Each request asks for at most ten rows.
		api.putParameter("limit", "10");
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
				DepositItem history = new DepositItem();
				try {
					history.setdepositmxid((String) obj.get("depositmxid"));
					history.setamount((String) obj.get("amount"));
					history.setcreateddate((String) obj.get("createddate"));
					history.setmemo((String) obj.get("memo"));
				} catch (Exception e) {
					// A row that fails stays in the list with the fields read so far.
					System.err.println("searchDepositList parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public DepositItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<DepositItem> getList() {
		return (ArrayList<DepositItem>) histories;
	}
}
