/*
 * Groups one order's rows for the courier or warehouse view. The list starts empty, and
 * getMyOrderItem returns its first row or null.
 */
package com.eltevan.fruitsshop.api.vo;

import java.util.ArrayList;

/**
 * 一个订单的全部商品行；第一行作表头。
 */
public class SendOrderBySrArr extends History {

	private static final long serialVersionUID = 1L;
	ArrayList<SendOrderBySrItem> myOrders = new ArrayList<SendOrderBySrItem>();

	public ArrayList<SendOrderBySrItem> getMyOrders(){return myOrders;}
	public SendOrderBySrItem getMyOrderItem(){return myOrders.isEmpty() ? null : myOrders.get(0);}
}
