/*
 * Fetches super-sale block content under the fixed request code 58 for a given cacheType and turns
 * each root row into a ScrollContentItem, in response order. Besides the plain accessors,
 * getFourList and getThreeList split the list: the first holds items 0 to 3 and the second holds
 * everything from index 4 on. Together they cover each item exactly once, whatever the list size.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.ScrollContentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchSuperSaleBlockContent extends CSData {

	private List<ScrollContentItem> histories;

	private searchSuperSaleBlockContent() {
		super(58);
		histories = new ArrayList<ScrollContentItem>();
	}

	public static searchSuperSaleBlockContent getInstance(String cacheType) {
		searchSuperSaleBlockContent api = new searchSuperSaleBlockContent();
		api.putParameter("cacheType", cacheType);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		if (isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				ScrollContentItem history = new ScrollContentItem();
				try {
					history.setOrdered((String) obj.get("orderid"));
					history.setViewcontenttype((String) obj.get("viewcontenttype"));
					history.setImageurl((String) obj.get("imageurl"));
					history.setSaleno((String) obj.get("saleno"));
					history.setContentdetail((String) obj.get("contentdetail"));
					history.setTitle((String) obj.get("title"));
					history.setDetailimageurl((String) obj.get("detailimageurl"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer getStartRow() {
		return getInt("startRowNo");
	}

	public Integer size() {
		return histories.size();
	}

	public ScrollContentItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<ScrollContentItem> getList() {
		return (ArrayList<ScrollContentItem>) histories;
	}

	/**
	 * Returns every item from index 4 on. With 9 items that is items 4-8, five items in all, and
	 * with 4 or fewer items the result is an empty list.
	 */
	public ArrayList<ScrollContentItem> getThreeList() {
		ArrayList<ScrollContentItem> item = new ArrayList<ScrollContentItem>();
		if (histories.size() > 4) {
			for (int i = 4; i < histories.size(); i++) {
				item.add(histories.get(i));
			}
			return item;
		} else {
			return item;
		}
	}

	public ArrayList<ScrollContentItem> getFourList() {
		ArrayList<ScrollContentItem> item = new ArrayList<ScrollContentItem>();
		// Takes the first min(size, 4) items, so 2 items give both of them and 7 items give items
		// 0-3.
		int count = histories.size();
		if (histories.size() > 4) {
			count = 4;
		}
		for (int i = 0; i < count; i++) {
			item.add(histories.get(i));
		}
		return item;
	}

}
