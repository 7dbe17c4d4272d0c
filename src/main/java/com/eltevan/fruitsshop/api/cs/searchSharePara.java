/*
 * Sends a saleno under a request code chosen by the caller and connects immediately. This class
 * adds no parsing of its own.
 */
package com.eltevan.fruitsshop.api.cs;

/**
 * 分享设置（全局或某商品的）；结果由 getObject() 读取。
 */
public class searchSharePara extends CSData {

	private searchSharePara(int code) {
		super(code);
	}

	public static searchSharePara getInstance(int Code, String saleno) {
		searchSharePara api = new searchSharePara(Code);
		api.putParameter("saleno", saleno);
		api.connect();
		return api;
	}
}
