/*
 * Holds one warehouse income record as plain strings, so amounts and charges stay as text and are
 * never parsed into numbers here.
 */
package com.eltevan.fruitsshop.api.vo;

public class WarehouseIncomeItem {

	String ordered;
	String createddate;
	String servicecharge;
	String orderamount;
	
	String saleno;
	String customerid;
	String customername;
	String itemid;
	String salename;
	String carriage;
	
	
	/**
	 * Each accessor pair is named get or set plus the lowercase field name, and stores or returns
	 * the string unchanged.
	 */
	public void setordered(String val){ordered = val;} public String getordered(){return ordered;}	
	public void setitemid(String val){itemid = val;} public String getitemid(){return itemid;}	
	public void setcreateddate(String val){createddate = val;} public String getcreateddate(){return createddate;}	
	public void setservicecharge(String val){servicecharge = val;} public String getservicecharge(){return servicecharge;}	
	public void setorderamount(String val){orderamount = val;} public String getorderamount(){return orderamount;}	
		
}
