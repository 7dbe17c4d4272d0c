/*
 * Wraps requests that send a single id. Each overload picks the parameter key (customerid, orderid
 * or commentid) and calls connect, which builds, fills and runs the request before returning it.
 */
package com.eltevan.fruitsshop.api.cs;

/**
 * 只带一个编号的接口，结果通过getObject读取。第三个参数只用来区分编号的种类。
 */
public class publicClass extends CSData {

	private publicClass(int code) {
		super(code);
	}

	private static publicClass connect(int Code, String key, String value) {
		// The request is connected before it is returned, so callers get a finished instance.
		publicClass api = new publicClass(Code);
		api.putParameter(key, value);
		api.connect();
		return api;
	}

	// 42 默认地址、98 退出登录
	public static publicClass getInstance(int Code, String customerid) {
		return connect(Code, "customerid", customerid);
	}

	// 47 取消订单
	public static publicClass getInstance(int Code, String orderid, int unused) {
		return connect(Code, "orderid", orderid);
	}

	// 56 删除评论
	public static publicClass getInstance(int Code, String commentid, boolean unused) {
		return connect(Code, "commentid", commentid);
	}
}
