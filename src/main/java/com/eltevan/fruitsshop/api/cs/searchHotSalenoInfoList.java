/*
 * Loads product rows in one of two ways: a paged query by type, or a keyword query capped at 100
 * rows. Each row is mapped to a HotSaleNoInfo. The static read does this mapping for any CSData
 * that has already connected. The other product lists in this package also call it on their own
 * lists.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页热销商品。
 */
public class searchHotSalenoInfoList extends CSData {

	private List<HotSaleNoInfo> histories;

	private searchHotSalenoInfoList() {
		super(1);
		histories = new ArrayList<HotSaleNoInfo>();
	}

	public static searchHotSalenoInfoList getInstance(String type, String limit, String start, String cacheType) {
		searchHotSalenoInfoList api = new searchHotSalenoInfoList();
		api.putParameter("type", type);
		api.putParameter("limit", limit);
		api.putParameter("start", start);
		api.putParameter("cacheType", cacheType);
		api.connect();
		return api;
	}

	// 按关键字查询商品(商品搜索)
	public static searchHotSalenoInfoList getInstance(String searchword) {
		searchHotSalenoInfoList api = new searchHotSalenoInfoList();
		api.putParameter("searchword", searchword);
		api.putParameter("limit", "100");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		read(this, histories);
	}

	/**
	 * 把 "root" 的各行读成商品，加到 items。
	 */
	@SuppressWarnings("unchecked")
	static void read(CSData api, List<HotSaleNoInfo> items) {
		// Appends to items and never clears it. If the base reports failure or "root" is null,
		// items is left as it was.
		List<Map<String, Object>> list = (List<Map<String, Object>>) api.get("root");
		if (api.isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				HotSaleNoInfo history = new HotSaleNoInfo();
				try {
					history.setSaleno((String) obj.get("saleno"));
					history.setSalename((String) obj.get("salename"));
					history.setPrice((String) obj.get("price"));
					history.setMarketprice((String) obj.get("marketprice"));
					history.setImageurl((String) obj.get("imageurl"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				// Each row is added even after a parse failure, so the number of items added
				// equals the number of rows.
				items.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public HotSaleNoInfo get(int index) {
		return histories.get(index);
	}

	/**
	 * The cast holds because the constructor always assigns an ArrayList to histories.
	 */
	public ArrayList<HotSaleNoInfo> getList() {
		return (ArrayList<HotSaleNoInfo>) histories;
	}
}
