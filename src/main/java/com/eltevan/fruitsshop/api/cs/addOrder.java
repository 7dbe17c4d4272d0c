/*
 * Builds and sends CSData requests for orders and delivery addresses through overloaded factories
 * that fill parameters, choose the HTTP method and connect before returning. Every overload calls
 * setMethod before connect; the two address-saving forms use POST and all others GET. Overloads
 * with the same leading strings are told apart by trailing boolean flags, which steer Java's
 * overload choice.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.api.HttpData;
import com.eltevan.fruitsshop.api.vo.addOrderItem;

public class addOrder extends CSData {

	private addOrder(int code){
		super(code);
	}

	/**
	 * Fields come from the item object; colorid is filled from getColored.
	 */
	public static addOrder getInstance(int Code, addOrderItem item) {
		addOrder api = new addOrder(Code);
		api.putParameter("customerid", item.getCustomerid());
		api.putParameter("telephone", item.getTelephone());
		api.putParameter("saleno", item.getSaleno());
		api.putParameter("num", item.getNum());
		api.putParameter("colorid",item.getColored());
		api.putParameter("styleid",item.getStyleid());
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}

	public static addOrder getInstance(int Code, String customerid, String telephone, String saleno, String num, String price) {
		addOrder api = new addOrder(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("telephone", telephone);
		api.putParameter("saleno", saleno);
		api.putParameter("num", num);
		api.putParameter("price", price);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}

	public static addOrder getInstance(int Code, String orderid, String itemid) {
		addOrder api = new addOrder(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("itemid", itemid);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}

	/**
	 * A single string is sent as orderid, while the (int, String, boolean) form below sends it as
	 * customerid.
	 */
	public static addOrder getInstance(int Code, String orderid) {
		addOrder api = new addOrder(Code);
		api.putParameter("orderid", orderid);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}
	public static addOrder getInstance(int Code, String customerid, boolean bAll) {
		addOrder api = new addOrder(Code);
		api.putParameter("customerid", customerid);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}

	/**
	 * Two strings plus a boolean send customerid and addressid; two strings alone select the
	 * orderid and itemid form.
	 */
	public static addOrder getInstance(int Code, String customerid, String addressid, boolean bAll) {
		addOrder api = new addOrder(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("addressid",addressid);
		api.setMethod(HttpData.Method.GET);
		api.connect();
		return api;	
	}

	public static addOrder getInstance(int Code, String customerid, String consignee, String telephone, String district, String address, String isdefault, String longitude, String latitude) {
		addOrder api = new addOrder(Code);
		api.putParameter("customerid", customerid);
		// The customer name comes from the app-wide singleton's fullname, not from the arguments.
		api.putParameter("customer", AppFruitsShop.getInstance().fullname);	
		api.putParameter("consignee", consignee);			
		// The trims make a null district or address throw a NullPointerException before connect is
		// reached.
		api.putParameter("district", district.trim());
		api.putParameter("address", address.trim());
		// The telephone argument is sent under the contactnumber key.
		api.putParameter("contactnumber", telephone);	
		api.putParameter("isdefault", isdefault);			
		api.putParameter("longitude", longitude);
		api.putParameter("latitude", latitude);
		api.setMethod(HttpData.Method.POST);
		api.connect();
		return api;	
	}

	public static addOrder getInstance(int Code, String customerid, String addressid, String district, String address, String consignee, String contactnumber, String isdefault, String longitude, String latitude, boolean flag) {
		addOrder api = new addOrder(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("addressid",addressid);
		api.putParameter("district", district);
		api.putParameter("address", address);
		// This form trims consignee and contactnumber instead, so those two must be non-null.
		api.putParameter("consignee", consignee.trim());
		api.putParameter("contactnumber", contactnumber.trim());			
		api.putParameter("isdefault", isdefault);	
		api.putParameter("longitude", longitude);
		api.putParameter("latitude", latitude);
		api.setMethod(HttpData.Method.POST);
		api.connect();
		return api;	
	}
}
