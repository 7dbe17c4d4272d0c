/*
 * Holds a product category's code and name as strings, set and read through accessors.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 商品大分类：分类编码和名称。
 */
public class LargeClassInfo extends History {

	private static final long serialVersionUID = 1L;
	String classcode;
	String classname;

	public void setClasscode(String val){classcode = val;} public String getClasscode(){return classcode;}
	public void setClassname(String val){classname = val;} public String getClassname(){return classname;}
}
