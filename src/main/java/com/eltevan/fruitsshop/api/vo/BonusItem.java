/*
 * Holds one bonus-point record as string fields, each with a plain setter and getter.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 积分明细：日期、增减（oper 为 "减少" 时为支出）、数额、来源和相关订单（JSON 的 orderid）。
 */
public class BonusItem extends History {

	private static final long serialVersionUID = 1L;
	/**
	 * The accessors are setordered and getordered; this class has no accessor named for orderid.
	 */
	String ordered;
	String transactiondate;
	String oper;
	/**
	 * Stored as a string, so a caller must parse it before doing any arithmetic.
	 */
	String transactionamount;
	String referencetype;

	public void setordered(String val){ordered = val;} public String getordered(){return ordered;}
	public void settransactiondate(String val){transactiondate = val;} public String gettransactiondate(){return transactiondate;}
	public void setoper(String val){oper = val;} public String getoper(){return oper;}
	public void settransactionamount(String val){transactionamount = val;} public String gettransactionamount(){return transactionamount;}
	public void setreferencetype(String val){referencetype = val;} public String getreferencetype(){return referencetype;}
}
