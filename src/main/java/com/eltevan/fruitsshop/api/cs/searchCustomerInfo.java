/*
 * Sends one customerid request for the given code and connects before returning; the class adds no
 * parsing of its own.
 */
package com.eltevan.fruitsshop.api.cs;

/**
 * 用户信息（积分余额等）；结果由 getObject() 读取。
 */
public class searchCustomerInfo extends CSData {

	private searchCustomerInfo(int code) {
		super(code);
	}

	public static searchCustomerInfo getInstance(int Code, String customerid) {
		searchCustomerInfo api = new searchCustomerInfo(Code);
		api.putParameter("customerid", customerid);
		api.connect();
		return api;
	}
}
