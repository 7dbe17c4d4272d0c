/*
 * Holds a domain code, domain name and car type as strings, extending History, with one setter and
 * getter per field.
 */
package com.eltevan.fruitsshop.api.vo;

public class carTypeItem extends History {
	
	private static final long serialVersionUID = 1L;
	String domaincode;
	String domainname;
	String cartype;
	
	

	public void setdomaincode(String val){domaincode = val; } public String getdomaincode(){return domaincode; }

	public void setdomainname(String val){domainname = val; } public String getdomainname(){return domainname; }
	
	public void setcartype(String val){ cartype = val; } public String getcartype(){ return cartype; }
}
