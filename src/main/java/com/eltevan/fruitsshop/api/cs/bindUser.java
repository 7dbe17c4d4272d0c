/*
 * Three factories send no parameters, a customer binding triple, or only srid, each connecting
 * before the instance is returned.
 */
package com.eltevan.fruitsshop.api.cs;

public class bindUser extends CSData {

	private bindUser(int code) {
		super(code);
	}

	public static bindUser getInstance(int Code) {
		bindUser api = new bindUser(Code);
		api.connect();
		return api;	
	}
	/*
	 * 绑定用户
	 */
	public static bindUser getInstance(int Code, String customerid, String openid, String bindtype) {
		bindUser api = new bindUser(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("openid", openid);
		api.putParameter("bindtype", bindtype);
		api.connect();
		return api;	
	}
	/**
	 * A single string argument selects this srid form over the no-argument and three-string forms.
	 */
	public static bindUser getInstance(int Code, String srid) {
		bindUser api = new bindUser(Code);
		api.putParameter("srid", srid);
		api.connect();
		return api;	
	}
}
