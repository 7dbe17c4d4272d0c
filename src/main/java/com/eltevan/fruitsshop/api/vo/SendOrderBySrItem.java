/*
 * Holds one item row of a courier or warehouse order. Beside the product fields it has a contact
 * phone, delivery address and warehouse name. All values are strings, set and returned as-is.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 配送员/仓库订单的一行商品；salename、orderqty、orderamount供订单明细列表显示。
 */
public class SendOrderBySrItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * salename, orderqty and orderamount are read per row for the detail list. The other fields
	 * describe the order as a whole and are read from the first row that SendOrderBySrArr returns.
	 */
	String orderid, saleno, salename, orderqty, orderamount, imageurl, homephone, deliveryaddressnm,
		warehousename, co_orderstatus;

	public void setorderid(String val){orderid = val;} public String getorderid(){return orderid;}
	public void setsaleno(String val){saleno = val;} public String getsaleno(){return saleno;}
	public void setsalename(String val){salename = val;} public String getsalename(){return salename;}
	public void setorderqty(String val){orderqty = val;} public String getorderqty(){return orderqty;}
	public void setorderamount(String val){orderamount = val;} public String getorderamount(){return orderamount;}
	public void setimageurl(String val){imageurl = val;} public String getimageurl(){return imageurl;}
	public void sethomephone(String val){homephone = val;} public String gethomephone(){return homephone;}
	public void setdeliveryaddressnm(String val){deliveryaddressnm = val;} public String getdeliveryaddressnm(){return deliveryaddressnm;}
	public void setwarehousename(String val){warehousename = val;} public String getwarehousename(){return warehousename;}
	public void setco_orderstatus(String val){co_orderstatus = val;} public String getco_orderstatus(){return co_orderstatus;}
}
