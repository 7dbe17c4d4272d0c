/*
 * Holds one product review as strings: reviewer, text, date, score and a type flag. list holds
 * image paths and is filled only when type is "1", so it can be null for a text-only review.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 商品评价；list 为图片路径（type 为 "1" 时有图），point 为评分。
 */
public class OrderCommentItem extends History {

	private static final long serialVersionUID = 1L;
	String commentid;
	String customer;
	String commentdesc;
	String commentdate;
	String point;
	String type;
	/**
	 * The setter stores the array reference without copying it, so a change made through getList
	 * is seen by every holder of this item.
	 */
	String[] list;

	public void setcommentid(String val){commentid = val;} public String getcommentid(){return commentid;}
	public void setcustomer(String val){customer = val;} public String getcustomer(){return customer;}
	public void setcommentdesc(String val){commentdesc = val;} public String getcommentdesc(){return commentdesc;}
	public void setcommentdate(String val){commentdate = val;} public String getcommentdate(){return commentdate;}
	public void setpoint(String val){point = val;} public String getpoint(){return point;}
	public void settype(String val){type = val;} public String gettype(){return type;}
	public void setList(String[] val){list = val;} public String[] getList(){return list;}
}
