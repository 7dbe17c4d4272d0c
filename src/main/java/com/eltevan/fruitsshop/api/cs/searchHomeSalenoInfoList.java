/*
 * Requests one page of products tied to a content entry, identified by orderid and contenttype.
 * limit is fixed at 10 and start is sent as given. Row mapping is delegated to
 * searchHotSalenoInfoList.read, so each item is filled with the same fields as the hot-sale list.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点活动内容关联的商品（分页，每页 10 条）。
 */
public class searchHomeSalenoInfoList extends CSData {

	private List<HotSaleNoInfo> histories;

	private searchHomeSalenoInfoList() {
		super(52);
		histories = new ArrayList<HotSaleNoInfo>();
	}

	public static searchHomeSalenoInfoList getInstance(String orderid, String contenttype, String type, String start) {
		searchHomeSalenoInfoList api = new searchHomeSalenoInfoList();
		api.putParameter("orderid", orderid);
		api.putParameter("contenttype", contenttype);
		api.putParameter("type", type);
		api.putParameter("start", start);
		api.putParameter("limit", "10");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		// Must run after super.connect(), because read takes "root" and the success flag from this
		// object.
		searchHotSalenoInfoList.read(this, histories);
	}

	public Integer size() {
		return histories.size();
	}

	public HotSaleNoInfo get(int index) {
		return histories.get(index);
	}

	public ArrayList<HotSaleNoInfo> getList() {
		return (ArrayList<HotSaleNoInfo>) histories;
	}
}
