/*
 * Loads one page of comments for a courier id (srid), sending start and a fixed limit of 10. Each
 * "root" row becomes a CommentBySrItem with its id, service and delivery speed values, memo and
 * date. The list is filled inside connect and read through size, get or getList.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.CommentBySrItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchCommentBySr extends CSData {
	private List<CommentBySrItem> histories;

	private searchCommentBySr(int code) {
		super(code);
		histories = new ArrayList<CommentBySrItem>();
	}

	public static searchCommentBySr getInstance(int Code, String srid, String start) {
		searchCommentBySr api = new searchCommentBySr(Code);
		api.putParameter("srid", srid);
		api.putParameter("start", start);
		// The page size is fixed at ten; callers move between pages by changing start.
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
				CommentBySrItem history = new CommentBySrItem();
				try {
					history.setcommentid((String) obj.get("commentid"));
					history.setservice((String) obj.get("service"));
					history.setdeliveryspeed((String) obj.get("deliveryspeed"));
					history.setmemo((String) obj.get("memo"));
					history.setcreateddate((String) obj.get("createddate"));
				} catch (Exception e) {
					// The item is added even when a field cast fails, so a bad row keeps the
					// fields read before the failure.
					System.err.println("searchCommentBySr parsing error: " + e);
				}
				histories.add(history);
			}
		}
	}

	public Integer size() {
		return histories.size();
	}

	public CommentBySrItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<CommentBySrItem> getList() {
		return (ArrayList<CommentBySrItem>) histories;
	}
}
