/*
 * Loads orders for an srid under a request code chosen by the caller, with limit 999, and groups
 * the item rows by orderid into SendOrderBySrArr objects. A group enters histories when its
 * orderid is first seen. Groups therefore keep first-appearance order, and each group keeps its
 * rows in arrival order. There is no get(int); callers read the groups through getList().
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.SendOrderBySrArr;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送员(66/77/74)和仓库(106/109、110/107/111)的订单，每个 SendOrderBySrArr 是一个订单。
 */
public class searchSendOrderBySr extends CSData {
	private List<SendOrderBySrArr> histories;

	private searchSendOrderBySr(int code) {
		super(code);
		histories = new ArrayList<SendOrderBySrArr>();
	}

	public static searchSendOrderBySr getInstance(int Code, String srid) {
		searchSendOrderBySr api = new searchSendOrderBySr(Code);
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
			// 同一订单(orderid)的商品行归入同一组，组按首次出现的顺序排列
			Map<String, SendOrderBySrArr> groups = new HashMap<String, SendOrderBySrArr>();
			for (Map<String, Object> obj : list) {
				SendOrderBySrItem history = new SendOrderBySrItem();
				// If a value is not a String, its cast throws. The error is printed, and the item
				// keeps only the fields set before it; the row is still grouped.
				try {
					history.setorderid((String) obj.get("orderid"));
					history.setsaleno((String) obj.get("saleno"));
					history.setsalename((String) obj.get("salename"));
					history.setorderqty((String) obj.get("orderqty"));
					history.setorderamount((String) obj.get("orderamount"));
					history.setimageurl((String) obj.get("imageurl"));
					history.sethomephone((String) obj.get("homephone"));
					history.setdeliveryaddressnm((String) obj.get("deliveryaddressnm"));
					history.setwarehousename((String) obj.get("warehousename"));
					history.setco_orderstatus((String) obj.get("co_orderstatus"));
				} catch (Exception e) {
					System.err.println("searchSendOrderBySr parsing error: " + e);
				}
				// Worked example: rows with orderids X, X, Y form two groups, X with two items and
				// then Y with one. Rows with a null orderid share one group, because HashMap
				// accepts a null key.
				SendOrderBySrArr arr = groups.get(history.getorderid());
				if (arr == null) {
					arr = new SendOrderBySrArr();
					groups.put(history.getorderid(), arr);
					histories.add(arr);
				}
				arr.getMyOrders().add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public ArrayList<SendOrderBySrArr> getList() {
		// Returns the list itself, so a caller's changes alter this object's results.
		return (ArrayList<SendOrderBySrArr>) histories;
	}
}
