/*
 * Lists the current user's comments. On each resume a worker thread pages through the comment API
 * in steps of 10 and keeps the entries whose customer id matches the logged-in user. It then posts
 * that list to the main thread, which replaces the adapter and toggles the empty view. Tapping a
 * row opens its detail by comment id; tapping an image of a type "1" comment opens the album
 * viewer at that image.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.adapter.CommentAdapter;
import com.eltevan.fruitsshop.api.cs.searchCommentList;
import com.eltevan.fruitsshop.api.vo.CommentItem;
import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.eltevan.fruitsshop.product.ActAlbumView;

import java.util.ArrayList;

/**
 * 我的评论: 果圈评论(35)中自己发的, 逐页取完后筛出; 点击进入评论详情(ActPushSubComment), 点图片看大图。
 */
public class ActComment extends ActBase implements EventClick {
	ListView lvList;
	/**
	 * Replaced as a whole on each load; both row clicks and image clicks index into it.
	 */
	ArrayList<CommentItem> items = new ArrayList<CommentItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_comment);
		initTitle(true, false, "我的评论", this);
		((TextView) findViewById(R.id.tv_msg)).setText("您还没有发表过评论");
		lvList = (ListView) findViewById(R.id.lv_comment);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActComment.this, ActPushSubComment.class);
				intent.putExtra("orderId", items.get(position).getCommentid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从详情返回时评论可能已删除, 重新取
		mHandler.sendEmptyMessage(27);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				showLoading(ActComment.this, "");
				new Thread() {
					public void run() {
						ArrayList<CommentItem> mine = new ArrayList<CommentItem>();
						searchCommentList page;
						int start = 0;
						// Paging stops after a page shorter than 10 or once start reaches 1000, so
						// at most 100 pages are read; for example, pages of 10, 10 and 4 stop when
						// start reaches 30.
						do {
							page = searchCommentList.getInstance(35, Integer.toString(start));
							for (CommentItem item : page.getList())
								if (TextUtils.equals(appS.employeeno, item.getCustomerid()))
									mine.add(item);
							start += 10;
						} while (page.size() == 10 && start < 1000);
						mHandler.obtainMessage(28, mine).sendToTarget();
					}
				}.start();
				break;
			case 28:
				hideLoading();
				items = (ArrayList<CommentItem>) msg.obj;
				lvList.setAdapter(new CommentAdapter(ActComment.this, items, ActComment.this));
				findViewById(R.id.ll_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			}
		}
	};

	// 点评论的图片: view 的 id 是行号, tag 是图片序号
	@Override
	public void eventClick(View v) {
		// The adapter encodes the row position as the view id; only type "1" comments open the
		// viewer, and taps on others are ignored.
		CommentItem item = items.get(v.getId());
		if ("1".equals(item.gettype())) {
			OrderCommentItem temp = new OrderCommentItem();
			temp.setList(item.getList());
			temp.setcommentdesc(item.getCommentdesc());
			Intent intent = new Intent(this, ActAlbumView.class);
			intent.putExtra("comment", temp);
			intent.putExtra("index", String.valueOf(v.getTag()));
			startActivity(intent);
		}
	}

	@Override
	public void eventPayChangeClick(View v) {
	}

	@Override
	public void eventClick() {
	}

	@Override
	public void eventViewOrderClick(View v, int position) {
	}

	@Override
	public void eventViewASView(View v, int position) {
	}

	@Override
	public void eventViewAS(View v, int position) {
	}
}
