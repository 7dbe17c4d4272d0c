/*
 * Holds deposit data as five string fields declared together, each with a plain setter and getter.
 */
package com.eltevan.fruitsshop.api.vo;

/**
 * 保证金：searchSrDeposit 只填 deposit，searchDepositList 填明细行。
 */
public class DepositItem extends History {

	private static final long serialVersionUID = 1L;
	String deposit, depositmxid, amount, createddate, memo;

	/**
	 * The getter is spelled getdeposite, not getdeposit, so callers must use that name.
	 */
	public void setdeposit(String val){deposit = val;} public String getdeposite(){return deposit;}
	public void setdepositmxid(String val){depositmxid = val;} public String getdepositmxid(){return depositmxid;}
	public void setamount(String val){amount = val;} public String getamount(){return amount;}
	public void setcreateddate(String val){createddate = val;} public String getcreateddate(){return createddate;}
	public void setmemo(String val){memo = val;} public String getmemo(){return memo;}
}
