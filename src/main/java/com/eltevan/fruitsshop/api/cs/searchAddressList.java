/*
 * Loads region names for the given code and turns each "root" row into an AddressItem with its
 * zipcode, name and a pinyin form. The one-argument getInstance sends no parameters; the other
 * passes the parent zipcode and a cacheType. Callers read results through size, get and getList
 * once getInstance returns.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.AddressItem;
import com.eltevan.fruitsshop.pinyin.PinYin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省（10）、市（11）、区（12）、县（13）、街道（90）：上一级的 zipcode 下的地区。
 */
public class searchAddressList extends CSData {

	private List<AddressItem> histories;

	private searchAddressList(int code) {
		super(code);
		// The list is created before connect, so it is empty rather than null when the request
		// fails.
		histories = new ArrayList<AddressItem>();
	}

	public static searchAddressList getInstance(int Code) {
		searchAddressList api = new searchAddressList(Code);
		api.connect();
		return api;
	}

	public static searchAddressList getInstance(int Code, String zipcode, String cacheType) {
		searchAddressList api = new searchAddressList(Code);
		api.putParameter("zipcode", zipcode);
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
				AddressItem history = new AddressItem();
				try {
					history.setZipcode((String) obj.get("zipcode"));
					history.SetAddressname((String) obj.get("addressname"));
					// 供按拼音筛选
					history.setpinyin(PinYin.getPinYin(history.getAddressname()));
				} catch (Exception e) {
					// A row that fails is still added, holding whatever fields were set before the
					// exception.
					System.err.println("Rank history parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public AddressItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<AddressItem> getList() {
		// The cast holds because the constructor creates an ArrayList; the caller gets the live
		// list, not a copy.
		return (ArrayList<AddressItem>) histories;
	}
}
