/*
 * Requests home page block content with a fixed request code and a cacheType. Each "root" row is
 * converted to a ScrollContentItem through searchHomeContentList.toItem, so blocks are parsed the
 * same way as that list's rows. A failed request or missing root leaves the list empty.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.ScrollContentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页版块（礼品专区、优鲜精选）。
 */
public class searchBlockContent extends CSData {

	private List<ScrollContentItem> histories;

	private searchBlockContent() {
		super(57);
		histories = new ArrayList<ScrollContentItem>();
	}

	public static searchBlockContent getInstance(String cacheType) {
		searchBlockContent api = new searchBlockContent();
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
				// There is no try/catch here, so an exception from toItem leaves connect.
				histories.add(searchHomeContentList.toItem(obj));
			}
		}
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
}
