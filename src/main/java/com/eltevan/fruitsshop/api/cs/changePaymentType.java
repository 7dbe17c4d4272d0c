/*
 * Sends an order id with its current and new payment types under the given code, connecting before
 * the instance is returned.
 */
package com.eltevan.fruitsshop.api.cs;

public class changePaymentType extends CSData {

	private changePaymentType(int code) {
		super(code);
	}

	public static changePaymentType getInstance(int Code, String orderid, String paymenttype, String newpaymenttype){
		changePaymentType api = new changePaymentType(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("paymenttype", paymenttype);
		api.putParameter("newpaymenttype", newpaymenttype);
		api.connect();
		return api;
	}
}
