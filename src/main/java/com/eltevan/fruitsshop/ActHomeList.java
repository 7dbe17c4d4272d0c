/*
 * Shows the products of one topic with endless scrolling. Message 7 marks a load as in progress
 * and fetches the next page on a worker, using the current item count as the offset; message 8
 * appends that page on the main thread. The scroll listener asks for another page when the last
 * row is visible, no load is running and the previous page was full. Tapping a row opens the
 * product detail by sale number.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltevan.fruitsshop.adapter.RankListtAdapter;
import com.eltevan.fruitsshop.api.cs.searchHomeSalenoInfoList;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.eltevan.fruitsshop.product.ActProductDetail;

import java.util.ArrayList;

/**
 * 专题商品列表(52), 每页10条, 滚到底部加载下一页
 */
public class ActHomeList extends ActBase {
	String orderid, contenttype;
	ListView lvList;
	ArrayList<HotSaleNoInfo> items = new ArrayList<HotSaleNoInfo>();
	RankListtAdapter adapter;
	searchHomeSalenoInfoList HomeSalenoInfoList;
	/**
	 * bLoading blocks duplicate requests from repeated scroll callbacks; bMore turns false after a
	 * page of fewer than 10 items.
	 */
	boolean bLoading, bMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_list);
		String title = getIntent().getStringExtra("title");
		initTitle(true, false, TextUtils.isEmpty(title) ? "专题" : title, this);
		orderid = getIntent().getStringExtra("orderid");
		contenttype = getIntent().getStringExtra("contenttype");
		lvList = (ListView) findViewById(R.id.lv_list);
		lvList.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new RankListtAdapter(this, items);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActHomeList.this, ActProductDetail.class);
				intent.putExtra("saleno", items.get(position).getSaleno());
				startActivity(intent);
			}
		});
		lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total > 0 keeps the empty list from triggering requests; the first page is
				// requested from onCreate instead.
				if (total > 0 && first + visible >= total && bMore && !bLoading)
					mHandler.sendEmptyMessage(7);
			}
		});
		mHandler.sendEmptyMessage(7);
	}

	/**
	 * 1 显示加载, 2 隐藏, 7 取下一页, 8 加到列表
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActHomeList.this, "");
				break;
			case 2:
				hideLoading();
				break;
			case 7:
				bLoading = true;
				new Thread() {
					public void run() {
						mHandler.sendEmptyMessage(1);
						// The offset is the number of items already loaded; for example, after two
						// full pages it is 20.
						HomeSalenoInfoList = searchHomeSalenoInfoList.getInstance(orderid, contenttype, "0", Integer.toString(items.size()));
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(8);
					}
				}.start();
				break;
			case 8:
				items.addAll(HomeSalenoInfoList.getList());
				// A page of exactly 10 counts as possibly followed by more, so a final full page
				// costs one extra, empty request.
				bMore = HomeSalenoInfoList.size() == 10;
				bLoading = false;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
}
