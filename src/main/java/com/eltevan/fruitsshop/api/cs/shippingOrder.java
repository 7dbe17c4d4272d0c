package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.HttpData;

public class shippingOrder extends CSData {

	private shippingOrder(int code) {
		super(code);
	}

	public static shippingOrder getInstance(int Code, String orderid, String srid) {
		shippingOrder api = new shippingOrder(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("srid", srid);
		// HttpData.connect posts every request, so this GET has no effect.
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}
}
