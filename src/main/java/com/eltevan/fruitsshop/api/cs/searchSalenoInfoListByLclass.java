/*
 * Fetches one page of products for a category and an optional keyword, with limit fixed at 10.
 * Rows are mapped by searchHotSalenoInfoList.read. The two-argument getInstance forwards to the
 * three-argument one with an empty keyword.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按大分类或关键字查商品（分页，每页 10 条）。
 */
public class searchSalenoInfoListByLclass extends CSData {

	private List<HotSaleNoInfo> histories;

	private searchSalenoInfoListByLclass() {
		super(18);
		histories = new ArrayList<HotSaleNoInfo>();
	}

	public static searchSalenoInfoListByLclass getInstance(String classcode, String start) {
		return getInstance(classcode, "", start);
	}

	public static searchSalenoInfoListByLclass getInstance(String classcode, String keyword, String start) {
		searchSalenoInfoListByLclass api = new searchSalenoInfoListByLclass();
		api.putParameter("classcode", classcode);
		// keyword is always sent; from the short overload it is an empty string. So the request
		// carries the same parameter keys either way.
		api.putParameter("keyword", keyword);
		api.putParameter("start", start);
		api.putParameter("limit", "10");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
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
