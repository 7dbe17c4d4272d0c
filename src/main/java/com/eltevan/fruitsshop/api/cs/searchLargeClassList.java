/*
 * Fetches the top-level product categories without setting any parameters. It maps each row's
 * classcode and classname into a LargeClassInfo, keeping arrival order. getInstance connects
 * before returning. If the base reports failure or "root" is absent, the list stays empty and
 * size() returns 0.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.LargeClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品大分类。
 */
public class searchLargeClassList extends CSData {

	private List<LargeClassInfo> histories;

	private searchLargeClassList() {
		super(6);
		histories = new ArrayList<LargeClassInfo>();
	}

	public static searchLargeClassList getInstance() {
		searchLargeClassList api = new searchLargeClassList();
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
				LargeClassInfo history = new LargeClassInfo();
				try {
					history.setClasscode((String) obj.get("classcode"));
					history.setClassname((String) obj.get("classname"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				// The item is appended even when a cast failed; in that case the failing field and
				// the ones after it stay unset.
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public LargeClassInfo get(int index) {
		return histories.get(index);
	}

	public ArrayList<LargeClassInfo> getArray() {
		return (ArrayList<LargeClassInfo>) histories;
	}
}
