/*
 * Fetches pinned content without parameters and maps each "root" row to a GuoquanTopContentItem:
 * title, subtitle, order id, view content type, product number and two image URLs. Rows are read
 * only when the request succeeded and root is not null, and the list is exposed through size and
 * get.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.GuoquanTopContentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 果圈置顶内容。
 */
public class searchGuoquanTopContent extends CSData {

	private List<GuoquanTopContentItem> histories;

	private searchGuoquanTopContent(int code) {
		super(code);
		histories = new ArrayList<GuoquanTopContentItem>();
	}

	public static searchGuoquanTopContent getInstance(int Code) {
		searchGuoquanTopContent api = new searchGuoquanTopContent(Code);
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
				GuoquanTopContentItem history = new GuoquanTopContentItem();
				try {
					history.settitle((String) obj.get("title"));
					history.setsubtitle((String) obj.get("subtitle"));
					history.setorderid((String) obj.get("orderid"));
					history.setviewcontenttype((String) obj.get("viewcontenttype"));
					history.setsaleno((String) obj.get("saleno"));
					history.setimageurl((String) obj.get("imageurl"));
					history.setdetailimageurl((String) obj.get("detailimageurl"));
				} catch (Exception e) {
					// The row is still added after a parse error, so the list keeps the server's
					// order and count.
					System.err.println("Rank history parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public GuoquanTopContentItem get(int index) {
		return histories.get(index);
	}
}
