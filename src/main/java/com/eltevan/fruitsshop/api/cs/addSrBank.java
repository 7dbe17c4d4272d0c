/*
 * Two GET factories: one sends srid with bank name, account name and bank number, the other sends
 * only srbankid; each connects before returning the instance.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.HttpData;

public class addSrBank extends CSData {

	private addSrBank(int code) {
		super(code);
	}

	public static addSrBank getInstance(int Code, String srid, String bankname, String accountname, String bankno){
		addSrBank api = new addSrBank(Code);
		api.putParameter("srid", srid);
		api.putParameter("bankname", bankname);
		api.putParameter("accountname", accountname);
		api.putParameter("bankno", bankno);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}
	
	public static addSrBank getInstance(int Code, String srbankid){
		addSrBank api = new addSrBank(Code);
		api.putParameter("srbankid", srbankid);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;
	}
}
