/*
 * Sends an order id and an item id under the given code through one factory that connects before
 * returning.
 */
package com.eltevan.fruitsshop.api.cs;

public class addRouteRequest extends CSData {

	private addRouteRequest(int code) {
		super(code);
	}

	public static addRouteRequest getInstance(int Code, String orderid, String itemid) {
		addRouteRequest api = new addRouteRequest(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("itemid", itemid);
		api.connect();
		return api;
	}

}
