/*
 * Fetches the detail rows of one order item, identified by orderid and itemid, under a request
 * code chosen by the caller. Each row's order, delivery and coordinate fields are copied into an
 * OrderDetailItem. getInstance runs connect() before returning. Rows keep their arrival order. A
 * failed base call or a missing "root" leaves the list empty.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.OrderDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchOrderDetail extends CSData {
	private List<OrderDetailItem> histories;

	private searchOrderDetail(int code) {
		super(code);
		histories = new ArrayList<OrderDetailItem>();
	}

	public static searchOrderDetail getInstance(int Code, String orderid, String itemid) {
		searchOrderDetail api = new searchOrderDetail(Code);
		api.putParameter("orderid", orderid);
		api.putParameter("itemid", itemid);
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
				OrderDetailItem history = new OrderDetailItem();
				// Each cast throws if its value is not a String. The catch prints the error, and
				// the item keeps only the fields set before that point.
				try {
					history.setorderid((String) obj.get("orderid"));
					history.setsalename((String) obj.get("salename"));
					history.setorderqty((String) obj.get("orderqty"));
					history.setorderamount((String) obj.get("orderamount"));
					history.setcarriage((String) obj.get("carriage"));
					history.setcreateddate((String) obj.get("createddate"));
					history.setorderstatus((String) obj.get("orderstatus"));
					history.setconsignee((String) obj.get("consignee"));
					history.setcontactnumber((String) obj.get("contactnumber"));
					history.setaddress((String) obj.get("address"));
					history.setpaymenttype((String) obj.get("paymenttype"));
					history.setpostype((String) obj.get("postype"));
					// Longitude and latitude are stored as the strings received, not as numbers.
					history.setlongitude((String) obj.get("longitude"));
					history.setlatitude((String) obj.get("latitude"));
				} catch (Exception e) {
					System.err.println("searchOrderDetail parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for any index that is not below size().
	 */
	public OrderDetailItem get(int index) {
		return histories.get(index);
	}
}
