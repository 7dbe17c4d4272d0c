/*
 * Carries the string values used when adding an order item: customer id, telephone, sale number,
 * num, colored, styleid and price, on top of what History provides.
 */
package com.eltevan.fruitsshop.api.vo;

public class addOrderItem extends History {
		
	private static final long serialVersionUID = 1L;
	String customerid;
	String telephone;
	String saleno;	
	String num;
	/**
	 * colored, styleid and price start as "0", so their getters return "0" rather than null when
	 * never set, while the other fields start null.
	 */
	String colored="0";
	String styleid="0";
	
	String price="0";
		
	public void setPrice(String val){ price = val;}public String getPrice(){ return price;};
	public void setCustomerid(String val){ customerid = val;}public String getCustomerid(){ return customerid;};
	public void setTelephone(String val){ telephone = val;}public String getTelephone(){ return telephone;};
	public void setSaleno(String val){ saleno = val;}public String getSaleno(){ return saleno;};
	public void setNum(String val){ num = val;}public String getNum(){ return num;};

	public void setColored(String val){ colored = val;}public String getColored(){ return colored;};
	public void setStyleid(String val){ styleid = val;}public String getStyleid(){ return styleid;};



	
}
