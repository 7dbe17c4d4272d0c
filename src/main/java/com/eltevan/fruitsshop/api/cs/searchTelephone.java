/*
 * Sends parameter-only requests under a caller-given code and keeps no parsed rows. Each
 * getInstance overload puts its own parameters, may set the HTTP method, and connects at once, so
 * callers read the outcome from the returned object.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.HttpData;

public class searchTelephone extends CSData {

	private searchTelephone(int code) {
		super(code);
	}

	public static searchTelephone getInstance(int Code, String paracode, String cacheType) {
		searchTelephone api = new searchTelephone(Code);
		api.putParameter("cacheType", cacheType);
		api.putParameter("paracode", paracode);
		api.connect();
		return api;
	}

	/**
	 * Puts Telephone, verifyCode and verifyCodeType. The Telephone key is capitalised, so it is a
	 * different parameter name from the lowercase telephone key used in the overload below.
	 */
	public static searchTelephone getInstance(int Code, String Telephone, String verifyCode, String verifyCodeType) {
		searchTelephone api = new searchTelephone(Code);
		api.putParameter("Telephone", Telephone);
		api.putParameter("verifyCode", verifyCode);
		api.putParameter("verifyCodeType", verifyCodeType);
		api.connect();
		return api;
	}

	public static searchTelephone getInstance(int Code , String telephone) {
		searchTelephone api = new searchTelephone(Code);
		api.putParameter("telephone", telephone);
		// HttpData.connect posts every request, so this GET has no effect.
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}

	public static searchTelephone getInstance(int Code) {
		searchTelephone api = new searchTelephone(Code);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}
}
