/*
 * Loads a customer's cart for the given code and turns each "root" row into a CustomerCardItem
 * with order id, item id, product number and name, image URL, quantity and amount. Quantity and
 * amount stay strings. The list is exposed through size, get and getArrayList; getArrayList
 * returns the live list.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.CustomerCardItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车：33 为普通购物车，28 为批发（商铺）购物车。
 */
public class searchCustomerCardList extends CSData {

	private List<CustomerCardItem> histories;

	private searchCustomerCardList(int code) {
		super(code);
		histories = new ArrayList<CustomerCardItem>();
	}

	public static searchCustomerCardList getInstance(int Code, String customerid) {
		searchCustomerCardList api = new searchCustomerCardList(Code);
		api.putParameter("customerid", customerid);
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
				CustomerCardItem history = new CustomerCardItem();
				try {
					history.setOrderid((String) obj.get("orderid"));
					history.setItemid((String) obj.get("itemid"));
					history.setSaleno((String) obj.get("saleno"));
					history.setSalename((String) obj.get("salename"));
					history.setImageurl((String) obj.get("imageurl"));
					history.setOrderqty((String) obj.get("orderqty"));
					history.setOrderamount((String) obj.get("orderamount"));
				} catch (Exception e) {
					// Kept even after a parse error, so a broken row still appears in the cart
					// list.
					System.err.println("Rank history parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public CustomerCardItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<CustomerCardItem> getArrayList() {
		// The cast is valid because histories is always built as an ArrayList.
		return (ArrayList<CustomerCardItem>) histories;
	}
}
