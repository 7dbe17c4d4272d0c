/*
 * Fetches a customer's discount list and turns each entry of the response's "root" array into a
 * DiscountItem kept in histories. getInstance sends customerid with a fixed limit of 999 and calls
 * the overridden connect, which lets CSData finish the request and then builds the items; size,
 * get and getList read that list afterwards.
 */
package com.eltevan.fruitsshop.api.cs;

import android.text.TextUtils;

import com.eltevan.fruitsshop.api.vo.DiscountItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class get_discount_list extends CSData {

	private List<DiscountItem> histories;

	private get_discount_list(int code) {
		super(code);
		this.histories = new ArrayList<DiscountItem>();
	}

	public static get_discount_list getInstance(int Code, String customerid, String start) {
		get_discount_list api = new get_discount_list(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("limit", "999");
		api.connect();
		return api;	
	}


	@Override
	public void connect(){
		super.connect();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>)super.get("root");
		// Items are built only when the response succeeded and carried a root list; otherwise
		// histories stays empty.
		if (isSuccess() && list != null) {
			DiscountItem history;
			// type numbers runs of equal discountvalue in response order: values "5","5","10","5"
			// give types 0,0,1,2. While discountvalue is still empty the next value is taken
			// without counting, so "" then "5" both get type 0.
			int type = 0;
			String discountvalue = "";
			for (Map<String, Object> obj: list) {
				history = new DiscountItem();
				try {
					if (TextUtils.isEmpty(discountvalue)) {
						discountvalue = (String)obj.get("discountvalue");
					} else {
						if(!discountvalue.equals(obj.get("discountvalue"))) {
							discountvalue = (String)obj.get("discountvalue");
							type++;
						}
					}
					history.setType(Integer.toString(type));
					history.setminamount((String)obj.get("minamount"));
					history.setcouponnumber((String)obj.get("couponnumber"));
					history.setcoupondesc((String)obj.get("coupondesc"));
					history.setdiscountunit((String)obj.get("discountunit"));
					history.setdiscountvalue((String)obj.get("discountvalue"));
					history.setstartdate((String)obj.get("startdate"));
					history.setenddate((String)obj.get("enddate"));


				} catch (Exception e) {
					// A non-string field raises ClassCastException here; the item is still added
					// with the fields set so far.
					System.err.println("Rank history parsing error: " + e);
				}
				this.histories.add(history);
			}
		}
	}

	public Integer getStartRow() {
		return this.getInt("startRowNo");
	}

	public Integer size() {
		return this.histories.size();
	}

	public DiscountItem get(int index) {
		return this.histories.get(index);
	}

	/**
	 * The cast holds because the constructor creates an ArrayList; the caller gets the live list,
	 * not a copy.
	 */
	public ArrayList<DiscountItem> getList(){
		return (ArrayList<DiscountItem>) this.histories;
	}
}
