/*
 * Runs the base request, then sorts each "root" row into one of two lists, keeping arrival order
 * within each. The constructor is private, so getInstance is the only way to get an instance: it
 * stores cacheType and calls connect() before returning. toItem is static with package access, so
 * it is not tied to one instance.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.ScrollContentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页内容：contenttype 为 "1001" 的是轮播（getScrollList），其余按顺序是列表（get/gethistories）。
 */
public class searchHomeContentList extends CSData {

	private List<ScrollContentItem> histories;
	private ArrayList<ScrollContentItem> scrolls;

	/**
	 * Passes the code 60 to the base class. Both lists start empty so that connect() can append to
	 * them.
	 */
	private searchHomeContentList() {
		super(60);
		histories = new ArrayList<ScrollContentItem>();
		scrolls = new ArrayList<ScrollContentItem>();
	}

	public static searchHomeContentList getInstance(String cacheType) {
		searchHomeContentList api = new searchHomeContentList();
		api.putParameter("cacheType", cacheType);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		// If the base reports failure or "root" is absent, both lists stay empty and size() is 0.
		if (isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				ScrollContentItem history = toItem(obj);
				// The constant comes first in the equals call, so a row with a null contenttype
				// goes to histories instead of throwing.
				if ("1001".equals(history.getcontenttype()))
					scrolls.add(history);
				else
					histories.add(history);
			}
		}
	}

	/**
	 * If a value is not a String, its cast throws ClassCastException. The error is printed, that
	 * field and the ones after it stay unset, and the partly filled item is still returned. Note
	 * that "orderid" is stored through setOrdered.
	 */
	static ScrollContentItem toItem(Map<String, Object> obj) {
		ScrollContentItem history = new ScrollContentItem();
		try {
			history.setOrdered((String) obj.get("orderid"));
			history.setcontenttype((String) obj.get("contenttype"));
			history.setViewcontenttype((String) obj.get("viewcontenttype"));
			history.setImageurl((String) obj.get("imageurl"));
			history.setSaleno((String) obj.get("saleno"));
			history.setContentdetail((String) obj.get("contentdetail"));
			history.setTitle((String) obj.get("title"));
			history.setDetailimageurl((String) obj.get("detailimageurl"));
		} catch (Exception e) {
			System.err.println("Rank history parsing error: " + e);
		}
		return history;
	}

	// 轮播与列表的总数
	public Integer size() {
		return histories.size() + scrolls.size();
	}

	public int gethistories() {
		return histories.size();
	}

	/**
	 * Indexes only the non-scroll list, so a valid index must be below gethistories(), not size().
	 * For example, with 2 scroll rows and 3 other rows, size() is 5 but get(3) throws
	 * IndexOutOfBoundsException.
	 */
	public ScrollContentItem get(int index) {
		return histories.get(index);
	}

	/**
	 * Returns the list itself, so changes made by a caller show up in this object.
	 */
	public ArrayList<ScrollContentItem> getScrollList() {
		return scrolls;
	}
}
