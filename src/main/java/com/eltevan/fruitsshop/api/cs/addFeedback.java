/*
 * Builds and sends CSData requests through static factories, one per parameter set. Each factory
 * passes the code to the CSData constructor, puts its parameters, runs connect and returns the
 * instance for callers to read results. The overloads are told apart only by argument count and
 * types; no factory here calls setMethod, so the method stays as inherited.
 */
package com.eltevan.fruitsshop.api.cs;

public class addFeedback extends CSData {

	private addFeedback(int code) {
		super(code);
	}

	public static addFeedback getInstance(int Code, String srid, String amount, String withdrawtype, String accountname,
			String bankname, String bankno, String zfbid, String identifyid, String customer){
		addFeedback api = new addFeedback(Code);
		api.putParameter("srid", srid);
		api.putParameter("amount", amount);
		api.putParameter("withdrawtype", withdrawtype);
		api.putParameter("accountname", accountname);
		api.putParameter("bankname", bankname);
		api.putParameter("bankno", bankno);
		api.putParameter("identifyid", identifyid);			
		api.putParameter("customer", customer);
		api.putParameter("zfbid", zfbid);
		api.connect();
		return api;
	}
	public static addFeedback getInstance(int Code, String customerid, String feedback){
		addFeedback api = new addFeedback(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("feedback", feedback);
		api.connect();
		return api;
	}
	/**
	 * Only commentid and customerid are sent; the trailing boolean makes this call distinct from
	 * the (int, String, String) customerid and feedback form.
	 */
	public static addFeedback getInstance(int Code, String commentid, String customerid, boolean flag) {
		addFeedback api = new addFeedback(Code);
		api.putParameter("commentid", commentid);
		api.putParameter("customerid", customerid);
		api.connect();
		return api;
	}
	/**
	 * Four strings select this form, six strings the service-rating form below, and three strings
	 * the feedback form.
	 */
	public static addFeedback getInstance(int Code, String telephone, String customer, String sex, String birthday){
		addFeedback api = new addFeedback(Code);
		api.putParameter("telephone", telephone);			
		api.putParameter("customer", customer);
		api.putParameter("sex", sex);
		api.putParameter("birthday", birthday);
		api.connect();
		return api;
	}
	public static addFeedback getInstance(int Code,String customerid, String srid, String orderid, String service, String deliveryspeed, String memo){
		addFeedback api = new addFeedback(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("srid", srid);
		api.putParameter("orderid", orderid);
		api.putParameter("service", service);
		api.putParameter("deliveryspeed", deliveryspeed);
		api.putParameter("memo", memo);
		api.connect();
		return api;	
	}

}
