/*
 * Requests a single comment by commentid and parses "root" with searchCommentList.read, so detail
 * rows get the same field mapping and Base64 text decoding as the comment list.
 */
package com.eltevan.fruitsshop.api.cs;

import com.eltevan.fruitsshop.api.vo.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论的详情（"root" 中的一行）。
 */
public class searchCommentDetail extends CSData {

	private List<CommentItem> histories;

	private searchCommentDetail(int code) {
		super(code);
		histories = new ArrayList<CommentItem>();
	}

	public static searchCommentDetail getInstance(int Code, String commentid) {
		searchCommentDetail api = new searchCommentDetail(Code);
		api.putParameter("commentid", commentid);
		api.connect();
		return api;
	}

	@Override
	public void connect() {
		super.connect();
		// Called after super.connect() because read checks isSuccess and "root" on this same
		// request.
		searchCommentList.read(this, histories);
	}

	public Integer size() {
		return histories.size();
	}

	public CommentItem get(int index) {
		return histories.get(index);
	}
}
