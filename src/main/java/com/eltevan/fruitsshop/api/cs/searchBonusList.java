/*
 * Loads one page of a customer's points records. customerid and start go to the server with a
 * fixed limit of 10. Each "root" row becomes a BonusItem with order id, date, operation, amount
 * and reference type, and callers read the page through size, get or getList.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.BonusItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分明细。
 */
public class searchBonusList extends CSData {

	private List<BonusItem> histories;

	private searchBonusList(int code) {
		super(code);
		histories = new ArrayList<BonusItem>();
	}

	public static searchBonusList getInstance(int Code, String customerid, String start) {
		searchBonusList api = new searchBonusList(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("start", start);
		// At most ten rows are requested each time; the caller pages by changing start.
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
				BonusItem history = new BonusItem();
				try {
					// The "orderid" value is stored through setordered.
					history.setordered((String) obj.get("orderid"));
					history.settransactiondate((String) obj.get("transactiondate"));
					history.setoper((String) obj.get("oper"));
					history.settransactionamount((String) obj.get("transactionamount"));
					history.setreferencetype((String) obj.get("referencetype"));
				} catch (Exception e) {
					// On a cast failure the partly filled item is still added.
					System.err.println("Rank history parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public BonusItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<BonusItem> getList() {
		return (ArrayList<BonusItem>) histories;
	}
}
