/*
 * Loads a page of comments and parses them. The static read, desc and images helpers are
 * package-visible so that searchCommentDetail parses its rows the same way. read maps each "root"
 * row to a CommentItem, splitting the image list and decoding the Base64 comment text.
 */
package com.eltevan.fruitsshop.api.cs;

import android.text.TextUtils;
import android.util.Base64;

import com.eltevan.fruitsshop.api.vo.CommentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 果圈评论（分页，每页 10 条）。
 */
public class searchCommentList extends CSData {

	private List<CommentItem> histories;

	private searchCommentList(int code) {
		super(code);
		histories = new ArrayList<CommentItem>();
	}

	public static searchCommentList getInstance(int Code, String start) {
		searchCommentList api = new searchCommentList(Code);
		api.putParameter("start", start);
		api.putParameter("limit", "10");
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		read(this, histories);
	}

	@SuppressWarnings("unchecked")
	static void read(CSData api, List<CommentItem> items) {
		List<Map<String, Object>> list = (List<Map<String, Object>>) api.get("root");
		if (api.isSuccess() && list != null) {
			for (Map<String, Object> obj : list) {
				CommentItem history = new CommentItem();
				try {
					history.setCommentid((String) obj.get("commentid"));
					history.setCustomerid((String) obj.get("customerid"));
					history.setcustomer((String) obj.get("customer"));
					// The "headimg" value is stored as the icon path.
					history.seticonPath((String) obj.get("headimg"));
					history.setCommentdate((String) obj.get("commentdate"));
					history.setlikes((String) obj.get("likes"));
					history.setsubcomments((String) obj.get("subcomments"));
					history.settype((String) obj.get("type"));
					history.setList(images(obj.get("list")));
					// The comment text is parsed last, so if decoding throws, every other field is
					// already set when the catch below keeps the item.
					history.setCommentdesc(desc(obj.get("commentdesc")));
				} catch (Exception e) {
					System.err.println("Rank history parsing error: " + e);
				}
				items.add(history);
			}
		}
	}

	/**
	 * 评论内容以 Base64 上传和返回；"<br>" 换成 "\r"。
	 */
	static String desc(Object val) {
		// The decoded bytes become a String in the platform default charset; for example, decoded
		// text "hi<br>there" is returned as "hi\rthere".
		String s = new String(Base64.decode((String) val, Base64.DEFAULT));
		return s.replace("<br>", "\r");
	}

	/**
	 * 逗号分隔的图片路径；没有图片时为 null。
	 */
	static String[] images(Object val) {
		// For example, "a.jpg,b.jpg" gives two paths, while null or "" gives null, so callers must
		// check for null rather than for an empty array.
		return TextUtils.isEmpty((String) val) ? null : ((String) val).split(",");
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
