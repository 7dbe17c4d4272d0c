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
		// The method is set before connect() so this request goes out as GET.
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}
}
