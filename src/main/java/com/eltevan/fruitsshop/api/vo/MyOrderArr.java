/*
 * Groups one order's item rows in a list that starts empty. getMyOrderItem returns the first row,
 * or null when no rows were added.
 */
package com.eltevan.fruitsshop.api.vo;

import java.util.ArrayList;

/**
 * 一个订单的全部商品行；第一行作表头。
 */
public class MyOrderArr extends History {

	private static final long serialVersionUID = 1L;
	ArrayList<MyOrderItem> myOrders = new ArrayList<MyOrderItem>();

	public ArrayList<MyOrderItem> getMyOrders(){return myOrders;}
	public MyOrderItem getMyOrderItem(){return myOrders.isEmpty() ? null : myOrders.get(0);}
}
