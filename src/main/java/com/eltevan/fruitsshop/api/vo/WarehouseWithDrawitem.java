/*
 * Holds one withdrawal record as five string fields, each with a setter and getter that store or
 * return the value unchanged.
 */
package com.eltevan.fruitsshop.api.vo;

public class WarehouseWithDrawitem {
	
	/**
	 * No field has an initializer, so each getter returns null until its setter is called.
	 */
	String withdrawid;
	String amount;
	String withdrawstatus;
	String paydate;
	String withdrawtype;
	
	public void setwithdrawid(String val){ withdrawid = val; } public String getwithdrawid(){ return withdrawid; }
	public void setamount(String val){ amount = val; } public String getamount(){ return amount; }
	public void setwithdrawstatus(String val){ withdrawstatus = val; } public String getwithdrawstatus(){ return withdrawstatus; }
	public void setpaydate(String val){ paydate = val; } public String getpaydate(){ return paydate; }
	public void setwithdrawtype(String val){ withdrawtype = val; } public String getwithdrawtype(){ return withdrawtype; }
}
