/*
 * Sends a paracode under a request code chosen by the caller and connects immediately. This class
 * adds no parsing of its own.
 */
package com.eltevan.fruitsshop.api.cs;

/**
 * 按参数编码查参数内容（paracontent）；结果由 getObject() 读取。
 */
public class searchParaContent extends CSData {

	private searchParaContent(int code) {
		super(code);
	}

	public static searchParaContent getInstance(int Code, String paracode) {
		searchParaContent api = new searchParaContent(Code);
		api.putParameter("paracode", paracode);
		api.connect();
		return api;
	}
}
