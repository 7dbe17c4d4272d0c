/*
 * Fetches the delivery modes without parameters and keeps each "root" row as a carTypeItem,
 * exposed only as a whole list through getList. When the request fails or root is missing, the
 * list is empty, never null.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.carTypeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 平台的配送方式：domaincode 是配送方式编码(1001…)，domainname 是名称。
 */
public class searchDeliveryModeList extends CSData {
	private List<carTypeItem> histories;

	private searchDeliveryModeList(int code) {
		super(code);
		histories = new ArrayList<carTypeItem>();
	}

	public static searchDeliveryModeList getInstance(int Code) {
		searchDeliveryModeList api = new searchDeliveryModeList(Code);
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
				carTypeItem history = new carTypeItem();
				try {
					history.setdomaincode((String) obj.get("domaincode"));
					history.setdomainname((String) obj.get("domainname"));
				} catch (Exception e) {
					// The item is still added after a parse error, with the fields set before it.
					System.err.println("searchDeliveryModeList parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public ArrayList<carTypeItem> getList() {
		// The cast holds because the constructor creates an ArrayList.
		return (ArrayList<carTypeItem>) histories;
	}
}
