/*
 * Stores one review as five string fields declared on one line, each with a plain setter and
 * getter.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 顾客对配送员的一条评价。
 */
public class CommentBySrItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * service and deliveryspeed are strings like the other fields, so any numeric use needs
	 * parsing first.
	 */
	String commentid, service, deliveryspeed, memo, createddate;

	public void setcommentid(String val){commentid = val;} public String getcommentid(){return commentid;}
	public void setservice(String val){service = val;} public String getservice(){return service;}
	public void setdeliveryspeed(String val){deliveryspeed = val;} public String getdeliveryspeed(){return deliveryspeed;}
	public void setmemo(String val){memo = val;} public String getmemo(){return memo;}
	public void setcreateddate(String val){createddate = val;} public String getcreateddate(){return createddate;}
}
