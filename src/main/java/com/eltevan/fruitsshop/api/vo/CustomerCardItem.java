/*
 * Holds one shopping-cart row as string fields, each with a setter and getter that assign and
 * return the value unchanged.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 购物车的一行：订单、明细、商品、数量和单价（orderamount）。
 */
public class CustomerCardItem extends History {

	private static final long serialVersionUID = 1L;
	String orderid;
	String itemid;
	String saleno;
	String salename;
	String imageurl;
	/**
	 * Quantity and amount are strings, so the caller must parse them to compute a line total. For
	 * example, orderqty "3" at orderamount "2.50" gives 7.50.
	 */
	String orderqty;
	String orderamount;

	public void setOrderid(String val){orderid = val;} public String getOrderid(){return orderid;}
	public void setItemid(String val){itemid = val;} public String getItemid(){return itemid;}
	public void setSaleno(String val){saleno = val;} public String getSaleno(){return saleno;}
	public void setSalename(String val){salename = val;} public String getSalename(){return salename;}
	public void setImageurl(String val){imageurl = val;} public String getImageurl(){return imageurl;}
	public void setOrderqty(String val){orderqty = val;} public String getOrderqty(){return orderqty;}
	public void setOrderamount(String val){orderamount = val;} public String getOrderamount(){return orderamount;}
}
