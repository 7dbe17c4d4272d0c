/*
 * Runs a CSData request with a caller-given code and reads the deposit field of each root row into
 * a DepositItem, in response order. getInstance connects immediately, and size, get and getList
 * then read the resulting list. getList returns the same list object, so changes made through it
 * show in get and size.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.DepositItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchSrDeposit extends CSData {
	private List<DepositItem> histories;

	private searchSrDeposit(int code) {
		super(code);
		histories = new ArrayList<DepositItem>();
	}

	public static searchSrDeposit getInstance(int Code) {
		searchSrDeposit api = new searchSrDeposit(Code);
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
					history.setdeposit((String) obj.get("deposit"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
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
