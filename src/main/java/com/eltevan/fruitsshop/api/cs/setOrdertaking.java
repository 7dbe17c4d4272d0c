/*
 * Sends customerid and ordertaking under a caller-given request code and connects at once; no rows
 * are parsed, so callers read the outcome from the returned object.
 */
package com.eltevan.fruitsshop.api.cs;

public class setOrdertaking extends CSData {

	private setOrdertaking(int code) {
		super(code);
	}

	public static setOrdertaking getInstance(int Code, String customerid, String ordertaking) {
		setOrdertaking api = new setOrdertaking(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("ordertaking", ordertaking);
		api.connect();
		return api;
	}
}
