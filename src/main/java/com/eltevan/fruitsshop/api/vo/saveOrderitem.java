/*
 * Gathers the string values for saving an order: recipient and address details, invoice and
 * payment settings, several balances and a discount number, a memo, delivery mode, carriage,
 * coordinates and warehouse and address ids. It extends History and offers one setter and getter
 * per field with no validation or conversion, so any formatting of amounts or coordinates is left
 * to callers.
 */
package com.eltevan.fruitsshop.api.vo;

public class saveOrderitem extends History {
		
	private static final long serialVersionUID = 1L;
	String customerid;
	String consignee;
	String telephone;
	String zipcode;
	String address;
	/**
	 * einvoice starts as "P" and invoicetitle as "0", so an order built without calling their
	 * setters still carries these values.
	 */
	String einvoice="P";
	String invoicetitle="0";
	String paymenttype;
	/**
	 * Amount and balance fields default to "0" rather than null, so a getter such as
	 * getCashbalance returns "0" when its setter was never called.
	 */
	String payamount="0";
	String warehouseid;
	String bonusbalance="0";
	String cashbalance = "0";
	String giftbalance = "0";
	String couponbalance = "0";
	String discountbalance = "0";
	String discountno = "0";
	/**
	 * memo, deliverymode, carriage, longitude and latitude default to the empty string, while
	 * customerid, consignee, telephone, zipcode, address, paymenttype, warehouseid and addressid
	 * have no initializer and stay null until set.
	 */
	String memo = "";
	String deliverymode = "";
	String carriage = "";

	String longitude = "";
	String latitude = "";
	String addressid;
		
		
	public void setwarehouseid(String val){ warehouseid = val;}public String getwarehouseid(){ return warehouseid;};
	public void setaddressid(String val){ addressid = val;}public String getaddressid(){ return addressid;};

	public void setlatitude(String val){ latitude = val;}public String getlatitude(){ return latitude;};
	public void setlongitude(String val){ longitude = val;}public String getlongitude(){ return longitude;};
	public void setdeliverymode(String val){ deliverymode = val;}public String getdeliverymode(){ return deliverymode;};
	public void setcarriage(String val){ carriage = val;}public String getcarriage(){ return carriage;};
	
	
	public void setcustomerid(String val){ customerid = val;}public String getcustomerid(){ return customerid;};
	public void setconsignee(String val){ consignee = val;}public String getconsignee(){ return consignee;};
	public void settelephone(String val){ telephone = val;}public String gettelephone(){ return telephone;};
	public void setzipcode(String val){ zipcode = val;}public String getzipcode(){ return zipcode;};
	public void setaddress(String val){ address = val;}public String getaddress(){ return address;};
	
	
	public void seteinvoice(String val){ einvoice = val;}public String geteinvoice(){ return einvoice;};
	public void setinvoicetitle(String val){ invoicetitle = val;}public String getinvoicetitle(){ return invoicetitle;};
		
	public void setpaymenttype(String val){ paymenttype = val;}public String getpaymenttype(){ return paymenttype;};
	public void setpayamount(String val){ payamount = val;}public String getpayamount(){ return payamount;};
	
	public void setbonusbalance(String val){ bonusbalance = val;}public String getbonusbalance(){ return bonusbalance;};
	/**
	 * Accessors from here on capitalize the letter after get or set, unlike those above, so
	 * callers must use the exact method names.
	 */
	public void setCashbalance(String val){ cashbalance = val;}public String getCashbalance(){ return cashbalance;};
	public void setGiftbalance(String val){ giftbalance = val;}public String getGiftbalance(){ return giftbalance;};
	public void setCouponbalance(String val){ couponbalance = val;}public String getCouponbalance(){ return couponbalance;};
	public void setDiscountbalance(String val){ discountbalance = val;}public String getDiscountbalance(){ return discountbalance;};
	public void setDiscountno(String val){ discountno = val;}public String getDiscountno(){ return discountno;};
	public void setMemo(String val){ memo = val;}public String getMemo(){ return memo;};

	
}
