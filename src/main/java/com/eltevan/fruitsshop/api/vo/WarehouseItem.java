/*
 * Describes one warehouse for listing or picking, with its id, name, address, coordinates,
 * distance text and contact number kept as strings, plus a selection flag. It extends History, so
 * it carries that base type's members as well, and adds only plain setters and getters.
 */
package com.eltevan.fruitsshop.api.vo;

public class WarehouseItem extends History{
		
	private static final long serialVersionUID = 1L;
	String warehouseid;
	String warehousename;
	String address;
	
	String longitude;
	String latitude;
	/**
	 * This flag starts false and is read and written through setSelect and getSelect, and it is
	 * the only non-string field declared here.
	 */
	boolean bSel = false;
	
	/**
	 * Distance and sDistance are separate fields with their own accessors, so setting one leaves
	 * the other untouched.
	 */
	String Distance;
	
	String contactphoneno;
	String sDistance;

	
	
	
	
	
	public void setcontactphoneno(String val){contactphoneno = val;} public String getcontactphoneno(){return contactphoneno;}	
	public void setsDistance(String val){sDistance = val;} public String getsDistance(){return sDistance;}	
	
	public void setSelect(boolean val){bSel = val;} public boolean getSelect(){return bSel;}	
	
	
	public void setDistance(String val){Distance = val;} public String getDistance(){return Distance;}	
		
	public void setwarehouseid(String val){warehouseid = val;} public String getwarehouseid(){return warehouseid;}	
	
	public void setwarehousename(String val){warehousename = val;} public String getwarehousename(){return warehousename;}	
	
	public void setaddress(String val){address = val;} public String getaddress(){return address;}	
	
	public void setlongitude(String val){longitude = val;} public String getlongitude(){return longitude;}	
	
	public void setlatitude(String val){latitude = val;} public String getlatitude(){return latitude;}	
}
