/*
 * Holds one coupon rule as three string amounts with plain setters and getters. Nothing here
 * parses or compares them, so range checks are left to the caller.
 */
package com.eltevan.fruitsshop.api.vo;

// 优惠券使用规则：订单金额在[minamount, maxamount]内时可用不超过allowamount的优惠券
public class CouponruleItem extends History {

	private static final long serialVersionUID = 1L;
	String minamount;
	String maxamount;
	String allowamount;

	public void setminamount(String val){ minamount = val; } public String getminamount(){ return minamount; }

	public void setmaxamount(String val){ maxamount = val; } public String getmaxamount(){ return maxamount; }

	public void setallowamount(String val){ allowamount = val; } public String getallowamount(){ return allowamount; }
}
