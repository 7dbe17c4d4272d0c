/*
 * Three factories share this class: a four-string form sending username, password, channelid and
 * baiduuserid with the inherited method, a three-string GET form sending telephone, password and
 * newpassword, and a GET form selected by its trailing boolean. Each connects before returning.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.HttpData;

public class chkMobileLogin extends CSData {

	private chkMobileLogin(int code) {
		super(code);
	}

	public static chkMobileLogin getInstance(int Code, String username, String password, String channelid, String baiduuserid) {
		chkMobileLogin api = new chkMobileLogin(Code);
		api.putParameter("username", username);
		api.putParameter("password", password);
		api.putParameter("channelid", channelid);
		api.putParameter("baiduuserid",baiduuserid);
		api.connect();
		return api;	
	}
	/**
	 * 修改密码
	 */
	public static chkMobileLogin getInstance(int Code, String telephone, String password, String newpassword) {
		chkMobileLogin api = new chkMobileLogin(Code);
		api.putParameter("telephone", telephone);
		api.putParameter("password", password);
		api.putParameter("newpassword", newpassword);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}
	public static chkMobileLogin getInstance(int Code, String telephone, String logintype, boolean flag) {
		chkMobileLogin api = new chkMobileLogin(Code);
		// The telephone argument is sent under the username key, alongside logintype.
		api.putParameter("username", telephone);
		api.putParameter("logintype", logintype);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}
}
