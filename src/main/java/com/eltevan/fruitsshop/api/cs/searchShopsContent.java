/*
 * Fetches scroll-content rows under the fixed request code 104 and keeps each one as a
 * ScrollContentItem, in response order. getInstance calls connect at once, and connect turns every
 * map in the root list into an item. size, get and getList read that list, and getFourList cuts a
 * run of items out of it.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.ScrollContentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchShopsContent extends CSData {

	/**
	 * Only connect fills this list and it is never cleared, so calling connect a second time
	 * appends every row again.
	 */
	private List<ScrollContentItem> histories;

	private searchShopsContent() {
		super(104);
		histories = new ArrayList<ScrollContentItem>();
	}

	public static searchShopsContent getInstance() {
		searchShopsContent api = new searchShopsContent();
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
				// Each value is cast to String. A value of another type throws ClassCastException,
				// which skips the remaining setters, but the partly filled item is still added
				// below.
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
	 * Returns items nId to index*2-1, where nId is 2 for index 2, 4 for index 3 and 0 otherwise,
	 * and only when the list holds at least index*2 items; otherwise the result is empty. For
	 * example, index 1 gives items 0-1, index 3 gives items 4-5 and index 4 gives items 0-7.
	 */
	public ArrayList<ScrollContentItem> getFourList(int index) {
		int count = index * 2;
		ArrayList<ScrollContentItem> item = new ArrayList<ScrollContentItem>();
		int nId = 0;
		if (index == 2) {
			nId = 2;
		} else if (index == 3) {
			nId = 4;
		}
		for (int ii = nId; ii < count; ii++) {
			if (histories.size() >= count) {
				item.add(histories.get(ii));
			}
		}
		return item;
	}

}
