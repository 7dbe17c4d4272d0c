/*
 * Requests a product's detail by saleno, sending the caller's limit and start strings unchanged,
 * and connects before returning. This class adds no parsing.
 */
package com.eltevan.fruitsshop.api.cs;

/**
 * 商品详情；结果由 getObject() 读取。
 */
public class searchSalenoInfoDetail extends CSData {

	private searchSalenoInfoDetail() {
		super(5);
	}

	public static searchSalenoInfoDetail getInstance(String saleno, String limit, String start) {
		searchSalenoInfoDetail api = new searchSalenoInfoDetail();
		api.putParameter("saleno", saleno);
		api.putParameter("limit", limit);
		api.putParameter("start", start);
		api.connect();
		return api;
	}
}
