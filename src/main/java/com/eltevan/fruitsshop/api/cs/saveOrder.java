/*
 * Builds one order submission from a saveOrderitem plus the pre-order id and sends it at once;
 * getInstance returns an instance that is already connected.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.saveOrderitem;

/**
 * 提交订单表单(24 addOrder 结算)：收货地址、配送方式、仓库、优惠券、备注；orderid 是 confirmPreOrder 返回的预订单号。
 */
public class saveOrder extends CSData {

	private saveOrder(int code) {
		super(code);
	}

	/**
	 * Each item field is sent under a lowercase key of the same name, except orderid, which comes
	 * from the separate argument rather than from the item.
	 */
	public static saveOrder getInstance(int Code, saveOrderitem item, String orderid) {
		saveOrder api = new saveOrder(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("customerid", item.getcustomerid());
		api.putParameter("addressid", item.getaddressid());
		api.putParameter("consignee", item.getconsignee());
		api.putParameter("telephone", item.gettelephone());
		api.putParameter("zipcode", item.getzipcode());
		api.putParameter("address", item.getaddress());
		api.putParameter("longitude", item.getlongitude());
		api.putParameter("latitude", item.getlatitude());
		api.putParameter("einvoice", item.geteinvoice());
		api.putParameter("invoicetitle", item.getinvoicetitle());
		api.putParameter("paymenttype", item.getpaymenttype());
		api.putParameter("payamount", item.getpayamount());
		api.putParameter("warehouseid", item.getwarehouseid());
		api.putParameter("deliverymode", item.getdeliverymode());
		api.putParameter("carriage", item.getcarriage());
		api.putParameter("bonusbalance", item.getbonusbalance());
		api.putParameter("couponbalance", item.getCouponbalance());
		api.putParameter("discountbalance", item.getDiscountbalance());
		api.putParameter("discountno", item.getDiscountno());
		api.putParameter("memo", item.getMemo());
		// connect runs only after every putParameter call, so the request carries the complete
		// form.
		api.connect();
		return api;
	}
}
