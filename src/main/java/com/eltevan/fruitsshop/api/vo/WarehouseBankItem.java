/*
 * Holds one bank account record linked to a warehouse: bank name, account holder, account number
 * and an image address, all as strings.
 */
package com.eltevan.fruitsshop.api.vo;

public class WarehouseBankItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * No field is initialized, so any value the response leaves out reads back as null.
	 */
	String srbankid, srid, warehouseid, bankname, accountname, bankno, imgurl;

	public void setsrbankid(String val){srbankid = val;} public String getsrbankid(){return srbankid;}
	public void setsrid(String val){srid = val;} public String getsrid(){return srid;}
	public void setwarehouseid(String val){warehouseid = val;} public String getwarehouseid(){return warehouseid;}
	public void setbankname(String val){bankname = val;} public String getbankname(){return bankname;}
	public void setaccountname(String val){accountname = val;} public String getaccountname(){return accountname;}
	public void setbankno(String val){bankno = val;} public String getbankno(){return bankno;}
	public void setimgurl(String val){imgurl = val;} public String getimgurl(){return imgurl;}
}
