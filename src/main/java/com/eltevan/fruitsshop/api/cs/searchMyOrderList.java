/*
 * Loads a customer's order rows under a request code chosen by the caller, with limit 999. It then
 * groups the rows by orderid into MyOrderArr objects. A group is created, and added to histories,
 * the first time its orderid is seen. The HashMap only speeds up lookup, so group order follows
 * first appearance. Each row's fields are copied into a MyOrderItem before grouping. The map lives
 * only for one connect() call.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单：41 全部，49 已完成，50 已取消。每个 MyOrderArr 是一个订单。
 */
public class searchMyOrderList extends CSData {
	private List<MyOrderArr> histories;

	/**
	 * The code goes straight to the base class, so this one class serves every order query that
	 * returns these rows.
	 */
	private searchMyOrderList(int code) {
		super(code);
		histories = new ArrayList<MyOrderArr>();
	}

	public static searchMyOrderList getInstance(int Code, String customerid) {
		searchMyOrderList api = new searchMyOrderList(Code);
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
			// 同一订单(orderid)的商品行归入同一组，组按首次出现的顺序排列
			Map<String, MyOrderArr> groups = new HashMap<String, MyOrderArr>();
			for (Map<String, Object> obj : list) {
				MyOrderItem history = new MyOrderItem();
				// Each cast throws if its value is not a String. The catch prints the error, and
				// the item keeps only the fields set before the failure; it is still grouped
				// below.
				try {
					history.setorderid((String) obj.get("orderid"));
					history.setitemid((String) obj.get("itemid"));
					history.setsaleno((String) obj.get("saleno"));
					history.setsalename((String) obj.get("salename"));
					history.setimageurl((String) obj.get("imageurl"));
					history.setorderqty((String) obj.get("orderqty"));
					history.setorderamount((String) obj.get("orderamount"));
					history.setcarriage((String) obj.get("carriage"));
					history.setbonusbalance((String) obj.get("bonusbalance"));
					history.setpayamount((String) obj.get("payamount"));
					history.setcodamount((String) obj.get("codamount"));
					history.setcreateddate((String) obj.get("createddate"));
					history.setaddress((String) obj.get("address"));
					history.setdeliverymode((String) obj.get("deliverymode"));
					history.setwarehouseid((String) obj.get("warehouseid"));
					history.setsr((String) obj.get("sr"));
					history.setorderstatus((String) obj.get("orderstatus"));
					history.setpaymentstatus((String) obj.get("paymentstatus"));
					history.setispreorder((String) obj.get("ispreorder"));
					history.setiscomment((String) obj.get("iscomment"));
					history.setisservices((String) obj.get("isservices"));
					history.setissrcomment((String) obj.get("issrcomment"));
				} catch (Exception e) {
					System.err.println("searchMyOrderList parsing error: " + e);
				}
				// Worked example: rows with orderids A, B, A produce two groups. A comes first and
				// holds rows 1 and 3; B holds row 2. Rows with a null orderid share one group,
				// because HashMap accepts a null key.
				MyOrderArr arr = groups.get(history.getorderid());
				if (arr == null) {
					arr = new MyOrderArr();
					groups.put(history.getorderid(), arr);
					histories.add(arr);
				}
				// Adds directly to the list returned by getMyOrders(), so this relies on that list
				// belonging to the group and being modifiable.
				arr.getMyOrders().add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public MyOrderArr get(int index) {
		return histories.get(index);
	}

	public ArrayList<MyOrderArr> getList() {
		return (ArrayList<MyOrderArr>) histories;
	}
}
