/*
 * Fetches coupon rules without parameters and turns each "root" row into a CouponruleItem with its
 * minimum, maximum and allowed amounts. The amounts are kept as the strings the server sent, and
 * no number parsing happens here.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.CouponruleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 优惠券使用规则。
 */
public class searchCouponrule extends CSData {

	private List<CouponruleItem> histories;

	private searchCouponrule(int code) {
		super(code);
		histories = new ArrayList<CouponruleItem>();
	}

	public static searchCouponrule getInstance(int Code) {
		searchCouponrule api = new searchCouponrule(Code);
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
				CouponruleItem history = new CouponruleItem();
				try {
					history.setminamount((String) obj.get("minamount"));
					history.setmaxamount((String) obj.get("maxamount"));
					history.setallowamount((String) obj.get("allowamount"));
				} catch (Exception e) {
					// A row whose fields fail the String cast is kept, with the values set before
					// the failure.
					System.err.println("Rank history parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public CouponruleItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<CouponruleItem> getList() {
		return (ArrayList<CouponruleItem>) histories;
	}
}
