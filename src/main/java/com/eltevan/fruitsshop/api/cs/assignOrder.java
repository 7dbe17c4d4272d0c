/*
 * Four factories send different parameter sets under the given code and connect before returning,
 * chosen by argument count and a trailing boolean.
 */
package com.eltevan.fruitsshop.api.cs;

public class assignOrder extends CSData {

	private assignOrder(int code) {
		super(code);
	}

	/**
	 * Two strings select orderid with srid; a single string selects the zipcode form.
	 */
	public static assignOrder getInstance(int Code, String orderid, String srid){
		assignOrder api = new assignOrder(Code);
		api.putParameter("orderid", orderid);			
		api.putParameter("srid", srid);
		api.connect();
		return api;
	}
	public static assignOrder getInstance(int Code, String srid, String longitude, String latitude){
		assignOrder api = new assignOrder(Code);
		api.putParameter("srid", srid);			
		api.putParameter("longitude", longitude);
		api.putParameter("latitude", latitude);
		api.connect();
		return api;
	}
	/**
	 * Two strings plus a boolean select this coordinates-only form, while three strings select the
	 * srid form above.
	 */
	public static assignOrder getInstance(int Code, String longitude, String latitude, boolean flag){
		assignOrder api = new assignOrder(Code);
		api.putParameter("longitude", longitude);
		api.putParameter("latitude", latitude);
		api.connect();
		return api;
	}
	public static assignOrder getInstance(int Code, String zipcode){
		assignOrder api = new assignOrder(Code);
		api.putParameter("zipcode", zipcode);
		api.connect();
		return api;
	}

}
