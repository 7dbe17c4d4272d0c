/*
 * Loads a customer's saved addresses. getInstance puts customerid and a limit of 999, then connect
 * turns each root row into an AddressItem. Rows whose addressid is 000000 or 1999999999 are
 * dropped entirely, so size and get count only the remaining addresses, which keep response order.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.AddressItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchUserAddressList extends CSData {
	private List<AddressItem> histories;

	private searchUserAddressList(int code) {
		super(code);
		histories = new ArrayList<AddressItem>();
	}

	public static searchUserAddressList getInstance(int Code, String customerid) {
		searchUserAddressList api = new searchUserAddressList(Code);
		api.putParameter("customerid", customerid);
		api.putParameter("limit", "999");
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
					// A row with no addressid passes both tests, because equals returns false for
					// a null argument, so that row is kept. A filtered row is neither filled here
					// nor added below.
					if (!"000000".equals((String) obj.get("addressid")) && !"1999999999".equals((String) obj.get("addressid"))) {
						history.setAddressid((String) obj.get("addressid"));
						history.SetAddressname((String) obj.get("addressname"));
						history.setTelephone((String) obj.get("contactnumber"));
						history.setUserName((String) obj.get("consignee"));
						history.setZipcode((String) obj.get("zipcode"));
						history.setdistrict((String) obj.get("district"));
						history.setaddress((String) obj.get("address"));
						history.setlongitude((String) obj.get("longitude"));
						history.setlatitude((String) obj.get("latitude"));
					}
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				// This test must stay the same as the one above. If the two differed, empty items
				// would be added or filled items would be dropped.
				if (!"000000".equals((String) obj.get("addressid"))&& !"1999999999".equals((String) obj.get("addressid")))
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

	public AddressItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<AddressItem> getList() {
		return (ArrayList<AddressItem>) histories;
	}
}
