/*
 * Holds one item row of an order's detail view. Beside the usual order fields it adds the
 * consignee, contact number, payment type and delivery coordinates. Every value is a string kept
 * exactly as set, with no parsing or validation.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 订单详情的一行商品，带收货人、支付方式和收货坐标。
 */
public class OrderDetailItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * Longitude and latitude are strings too. Code that places the address on a map must parse
	 * them and handle null when they were never set.
	 */
	String orderid, salename, orderqty, orderamount, carriage, createddate, orderstatus, consignee,
		contactnumber, address, paymenttype, postype, longitude, latitude;

	public void setorderid(String val){orderid = val;} public String getorderid(){return orderid;}
	public void setsalename(String val){salename = val;} public String getsalename(){return salename;}
	public void setorderqty(String val){orderqty = val;} public String getorderqty(){return orderqty;}
	public void setorderamount(String val){orderamount = val;} public String getorderamount(){return orderamount;}
	/**
	 * A per-row string; this class does not total it across the rows of an order.
	 */
	public void setcarriage(String val){carriage = val;} public String getcarriage(){return carriage;}
	public void setcreateddate(String val){createddate = val;} public String getcreateddate(){return createddate;}
	public void setorderstatus(String val){orderstatus = val;} public String getorderstatus(){return orderstatus;}
	public void setconsignee(String val){consignee = val;} public String getconsignee(){return consignee;}
	public void setcontactnumber(String val){contactnumber = val;} public String getcontactnumber(){return contactnumber;}
	public void setaddress(String val){address = val;} public String getaddress(){return address;}
	public void setpaymenttype(String val){paymenttype = val;} public String getpaymenttype(){return paymenttype;}
	public void setpostype(String val){postype = val;} public String getpostype(){return postype;}
	public void setlongitude(String val){longitude = val;} public String getlongitude(){return longitude;}
	public void setlatitude(String val){latitude = val;} public String getlatitude(){return latitude;}
}
