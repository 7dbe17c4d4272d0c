/*
 * Holds one item row of the user's order list, with every value kept as the string received.
 * Order-level fields repeat on each row of the same order, so a reader can build the order header
 * from any one row. Carriage, bonusbalance and payamount, however, must be summed across the rows
 * by the reader. The accessors do no conversion or validation.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 我的订单的一行商品。订单级字段(状态、配送方式等)在同一订单的每行上重复；carriage、bonusbalance、
 * payamount 由读者按行相加。
 */
public class MyOrderItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, including quantities, amounts, dates and flags, so callers must
	 * parse numbers themselves. A field that was never set reads back as null.
	 */
	String orderid, itemid, saleno, salename, imageurl, orderqty, orderamount, carriage, bonusbalance,
		payamount, codamount, createddate, address, deliverymode, warehouseid, sr, orderstatus,
		paymentstatus, ispreorder, iscomment, isservices, issrcomment;

	public void setorderid(String val){orderid = val;} public String getorderid(){return orderid;}
	public void setitemid(String val){itemid = val;} public String getitemid(){return itemid;}
	public void setsaleno(String val){saleno = val;} public String getsaleno(){return saleno;}
	public void setsalename(String val){salename = val;} public String getsalename(){return salename;}
	public void setimageurl(String val){imageurl = val;} public String getimageurl(){return imageurl;}
	public void setorderqty(String val){orderqty = val;} public String getorderqty(){return orderqty;}
	public void setorderamount(String val){orderamount = val;} public String getorderamount(){return orderamount;}
	/**
	 * Per-row value that readers add to the other rows of the same order to get the order total.
	 */
	public void setcarriage(String val){carriage = val;} public String getcarriage(){return carriage;}
	public void setbonusbalance(String val){bonusbalance = val;} public String getbonusbalance(){return bonusbalance;}
	/**
	 * Also summed across rows by the reader. It is stored unparsed, so a null here reaches that
	 * sum as null.
	 */
	public void setpayamount(String val){payamount = val;} public String getpayamount(){return payamount;}
	public void setcodamount(String val){codamount = val;} public String getcodamount(){return codamount;}
	public void setcreateddate(String val){createddate = val;} public String getcreateddate(){return createddate;}
	public void setaddress(String val){address = val;} public String getaddress(){return address;}
	public void setdeliverymode(String val){deliverymode = val;} public String getdeliverymode(){return deliverymode;}
	public void setwarehouseid(String val){warehouseid = val;} public String getwarehouseid(){return warehouseid;}
	public void setsr(String val){sr = val;} public String getsr(){return sr;}
	/**
	 * Repeated on each row of an order, so reading it from the first row is enough to show the
	 * order's status.
	 */
	public void setorderstatus(String val){orderstatus = val;} public String getorderstatus(){return orderstatus;}
	public void setpaymentstatus(String val){paymentstatus = val;} public String getpaymentstatus(){return paymentstatus;}
	public void setispreorder(String val){ispreorder = val;} public String getispreorder(){return ispreorder;}
	public void setiscomment(String val){iscomment = val;} public String getiscomment(){return iscomment;}
	public void setisservices(String val){isservices = val;} public String getisservices(){return isservices;}
	public void setissrcomment(String val){issrcomment = val;} public String getissrcomment(){return issrcomment;}
}
