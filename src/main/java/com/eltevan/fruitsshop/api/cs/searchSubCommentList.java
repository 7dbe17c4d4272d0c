/*
 * Loads one page of replies under a comment. getInstance puts commentid, start and a page size of
 * 10, then connect turns each root row into a CommentItem. The comment text arrives Base64-encoded
 * and is decoded here, with <br> markers turned into carriage returns, and the image list is
 * converted by searchCommentList.images.
 */
package com.eltevan.fruitsshop.api.cs;

import android.text.TextUtils;
import android.util.Base64;

import com.eltevan.fruitsshop.api.vo.CommentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class searchSubCommentList extends CSData {
	private List<CommentItem> histories;

	private searchSubCommentList(int code) {
		super(code);
		histories = new ArrayList<CommentItem>();
	}

	public static searchSubCommentList getInstance(int Code, String commentid,
			String start) {
		searchSubCommentList api = new searchSubCommentList(Code);
		api.putParameter("commentid", commentid);
		api.putParameter("start", start);
		api.putParameter("limit", "10");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) super
				.get("root");
		if (isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				CommentItem history = new CommentItem();
				try {
					history.setCommentid((String) obj.get("commentid"));
					history.setCustomerid((String) obj.get("customerid"));
					history.settype((String) obj.get("type"));
					history.setList(searchCommentList.images(obj.get("list")));
					history.seticonPath((String) obj.get("headimg"));
					// <br> is replaced once before decoding and again after it, so the marker
					// becomes \r whether it appears in the encoded text or in the decoded text.
					String strDes = (String) obj.get("commentdesc");
					if(!TextUtils.isEmpty(strDes))
						strDes = strDes.replace("<br>", "\r");
					// Base64.decode throws IllegalArgumentException on bad input. The catch then
					// leaves the description, customer and date unset, keeps the fields set above
					// and still adds the item. new String uses the platform default charset, which
					// is UTF-8 on Android.
					byte[] b = Base64.decode(strDes, Base64.DEFAULT);
					String desc = new String(b);
					if(!TextUtils.isEmpty(desc))
						desc = desc.replace("<br>", "\r");
					history.setCommentdesc(desc);
					history.setcustomer((String) obj.get("customer"));
					history.setCommentdate((String) obj.get("commentdate"));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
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

	public CommentItem get(int index) {
		return histories.get(index);
	}

	public ArrayList<CommentItem> getList() {
		return (ArrayList<CommentItem>) histories;
	}
}
