/*
 * Carries one address record as plain string fields. Each has a setter and getter that assign and
 * return the value unchanged. Longitude and latitude are kept as strings too.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 地址：用户的收货地址（addressid、收货人、电话…），或省市区一级的地区（addressname、zipcode、pinyin）。
 */
public class AddressItem extends History {

	private static final long serialVersionUID = 1L;
	String addressid;
	String addressname;
	String telephone;
	String userName;
	String zipcode;
	String district;
	String address;
	String longitude;
	String latitude;
	/**
	 * Starts as an empty string rather than null, so getpinyin() returns "" until it is set. Every
	 * other field here starts as null.
	 */
	String pinyin = "";

	public void setAddressid(String val){addressid = val;} public String getAddressid(){return addressid;}
	/**
	 * This setter is spelled SetAddressname with a capital S, so callers must use that exact name.
	 */
	public void SetAddressname(String val){addressname = val;} public String getAddressname(){return addressname;}
	public void setTelephone(String val){telephone = val;} public String getTelephone(){return telephone;}
	public void setUserName(String val){userName = val;} public String getUserName(){return userName;}
	public void setZipcode(String val){zipcode = val;} public String getZipcode(){return zipcode;}
	public void setdistrict(String val){district = val;} public String getdistrict(){return district;}
	public void setaddress(String val){address = val;} public String getaddress(){return address;}
	public void setlongitude(String val){longitude = val;} public String getlongitude(){return longitude;}
	public void setlatitude(String val){latitude = val;} public String getlatitude(){return latitude;}
	public void setpinyin(String val){pinyin = val;} public String getpinyin(){return pinyin;}
}
