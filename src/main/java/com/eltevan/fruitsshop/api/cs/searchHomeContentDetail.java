/*
 * Requests one content detail by orderid and contenttype and keeps the first "root" row as a raw
 * map.
 */
package com.eltevan.fruitsshop.api.cs;

import java.util.List;
import java.util.Map;

/**
 * 热点活动(新品、推荐、活动)的详情; getmObject() 是 root 的第一行, 没有时为 null。
 */
public class searchHomeContentDetail extends CSData {
	private Map<String, Object> mObject;

	private searchHomeContentDetail(int code) {
		super(code);
	}

	public static searchHomeContentDetail getInstance(int Code, String orderid, String contenttype) {
		searchHomeContentDetail api = new searchHomeContentDetail(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("contenttype", contenttype);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		// An empty root or a failed request leaves mObject null, so callers must check
		// getmObject() before reading fields; any rows after the first are ignored.
		if (isSuccess() && list != null && !list.isEmpty()) {
			mObject = list.get(0);
		}
	}

	public Map<String, Object> getmObject() {
		return mObject;
	}
}
