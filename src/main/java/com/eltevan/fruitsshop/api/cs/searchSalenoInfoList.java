/*
 * Fetches one page of ranked products under base code 2, passing type, limit, start and sorttype
 * through unchanged. After the base connect() runs, searchHotSalenoInfoList.read maps the "root"
 * rows into histories.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品排行（type 为榜单，start 为页号，sorttype "0" 升序、"1" 降序）。
 */
public class searchSalenoInfoList extends CSData {

	private List<HotSaleNoInfo> histories;

	private searchSalenoInfoList() {
		super(2);
		histories = new ArrayList<HotSaleNoInfo>();
	}

	public static searchSalenoInfoList getInstance(String type, String limit, String start, String sorttype) {
		searchSalenoInfoList api = new searchSalenoInfoList();
		api.putParameter("type", type);
		api.putParameter("limit", limit);
		api.putParameter("start", start);
		api.putParameter("sorttype", sorttype);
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

	/**
	 * Returns the list itself, so a caller's changes alter this object. The cast holds because the
	 * constructor assigns an ArrayList.
	 */
	public ArrayList<HotSaleNoInfo> getList() {
		return (ArrayList<HotSaleNoInfo>) histories;
	}
}
