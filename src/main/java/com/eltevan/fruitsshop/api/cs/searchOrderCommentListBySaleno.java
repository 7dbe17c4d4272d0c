/*
 * Fetches one page of reviews for a product (saleno), with limit fixed at 10, and maps each row
 * into an OrderCommentItem. The image list and review text are not cast. Their raw row values are
 * passed to searchCommentList.images and searchCommentList.desc instead.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.OrderCommentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品评价（start 为页号，每页 10 条）。
 */
public class searchOrderCommentListBySaleno extends CSData {

	private List<OrderCommentItem> histories;

	private searchOrderCommentListBySaleno() {
		super(44);
		histories = new ArrayList<OrderCommentItem>();
	}

	public static searchOrderCommentListBySaleno getInstance(String saleno, String start) {
		searchOrderCommentListBySaleno api = new searchOrderCommentListBySaleno();
		api.putParameter("saleno", saleno);
		api.putParameter("start", start);
		api.putParameter("limit", "10");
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
				OrderCommentItem history = new OrderCommentItem();
				try {
					history.setcommentid((String) obj.get("commentid"));
					history.setcustomer((String) obj.get("customer"));
					history.setcommentdate((String) obj.get("commentdate"));
					history.setpoint((String) obj.get("point"));
					history.settype((String) obj.get("type"));
					// If images throws, the catch below handles it and commentdesc is never set,
					// because desc runs after it.
					history.setList(searchCommentList.images(obj.get("list")));
					history.setcommentdesc(searchCommentList.desc(obj.get("commentdesc")));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				// The item is appended whether or not parsing finished, so the list holds one item
				// per row, in row order.
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public OrderCommentItem get(int index) {
		return histories.get(index);
	}
}
