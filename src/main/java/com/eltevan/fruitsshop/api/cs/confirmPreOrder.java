/*
 * Two GET factories: one sends the customer's delivery choices with a pre-order marker, the other
 * sends only srid and zipcode; the six-argument form is picked by its trailing boolean.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.HttpData;

public class confirmPreOrder extends CSData {

	private confirmPreOrder(int code) {
		super(code);
	}

	public static confirmPreOrder getInstance(int Code, String customerid, String deliverymode, String memo, String warehouseid, String addressid, boolean flag){
		confirmPreOrder api = new confirmPreOrder(Code);
		api.putParameter("customerid", customerid);			
		api.putParameter("deliverymode", deliverymode);
		api.putParameter("warehouseid", warehouseid);
		api.putParameter("addressid",addressid);
		api.putParameter("memo", memo);
		// The boolean is sent as text, true giving "Y" and false giving "N".
		api.putParameter("ispreorder", flag ? "Y" : "N");
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

	public static confirmPreOrder getInstance(int Code, String srid, String zipcode){
		confirmPreOrder api = new confirmPreOrder(Code);
		api.putParameter("srid", srid);			
		api.putParameter("zipcode", zipcode);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

}
