/*
 * Looks up courier data by customerid and keeps only the first "root" row, as a raw map.
 */
package com.eltevan.fruitsshop.api.cs;

import java.util.List;
import java.util.Map;

/**
 * 按用户查询配送员资料；getmObject() 是 root 的第一行，该用户不是配送员时为 null。
 */
public class searchDeliverInfo extends CSData {
	private Map<String, Object> mObject;

	private searchDeliverInfo(int code) {
		super(code);
	}

	public static searchDeliverInfo getInstance(int Code, String customerid) {
		searchDeliverInfo api = new searchDeliverInfo(Code);
		api.putParameter("customerid", customerid);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super.get("root");
		// The isEmpty check avoids calling get(0) on an empty root; a failed request also leaves
		// mObject null.
		if (isSuccess() && list != null && !list.isEmpty()) {
			mObject = list.get(0);
		}
	}

	public Map<String, Object> getmObject() {
		return mObject;
	}
}
