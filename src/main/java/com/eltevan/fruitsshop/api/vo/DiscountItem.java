/*
 * Holds one coupon as string fields with plain setters and getters. Amounts, discount value and
 * dates stay as unparsed strings, so formatting and comparison happen in the caller.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 优惠券；type 为按面值分组的序号（决定背景）。
 */
public class DiscountItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * Set through setType and read through getType. These are capitalised, unlike the other
	 * accessors here.
	 */
	String type;
	String minamount;
	String couponnumber;
	String coupondesc;
	String discountunit;
	String discountvalue;
	String startdate;
	String enddate;

	public void setType(String val){type = val;} public String getType(){return type;}
	public void setminamount(String val){minamount = val;} public String getminamount(){return minamount;}
	public void setcouponnumber(String val){couponnumber = val;} public String getcouponnumber(){return couponnumber;}
	public void setcoupondesc(String val){coupondesc = val;} public String getcoupondesc(){return coupondesc;}
	public void setdiscountunit(String val){discountunit = val;} public String getdiscountunit(){return discountunit;}
	public void setdiscountvalue(String val){discountvalue = val;} public String getdiscountvalue(){return discountvalue;}
	/**
	 * startdate and enddate are raw strings; nothing here checks that one comes before the other.
	 */
	public void setstartdate(String val){startdate = val;} public String getstartdate(){return startdate;}
	public void setenddate(String val){enddate = val;} public String getenddate(){return enddate;}
}
