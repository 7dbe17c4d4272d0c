/*
 * Holds one logistics tracking entry as plain strings: the delivery order it belongs to, its
 * creation date and a memo.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 物流跟踪的一条记录。
 */
public class RouteItem extends History {

	private static final long serialVersionUID = 1L;
	String deliveryorderid, createddate, memo;

	public void setdeliveryorderid(String val){deliveryorderid = val;} public String getdeliveryorderid(){return deliveryorderid;}
	public void setcreateddate(String val){createddate = val;} public String getcreateddate(){return createddate;}
	public void setmemo(String val){memo = val;} public String getmemo(){return memo;}
}
