/*
 * Shows the logistics entries for the order whose id arrives in the "orderid" extra, using a
 * two-step chain driven by handler messages. A background task posts 27, and the handler starts
 * ThreadRouteSendData, which shows loading and calls addRouteRequest.getInstance. Its finally
 * block posts 28, so setRoute schedules message 7 two seconds later. Message 7 starts
 * ThreadGetData, which calls searchRouteList.getInstance and posts 8 so setData fills the list on
 * the main thread. Reaching the list bottom increments CurrentPage and runs the whole chain again.
 * The RouteList, items and adapter fields pass data between the worker threads and the main
 * thread.
 */
package com.eltevan.fruitsshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.adapter.WuliuListAdapter;
import com.eltevan.fruitsshop.api.cs.addRouteRequest;
import com.eltevan.fruitsshop.api.cs.searchRouteList;
import com.eltevan.fruitsshop.api.vo.RouteItem;
import com.eltevan.fruitsshop.widget.SwipeListView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class ActRoute extends ActBase implements SwipeRefreshLayout.OnRefreshListener {

	TextView tvMsg, tvDesc;
	searchRouteList RouteList;
	addRouteRequest RouteRequest;
	ArrayList<RouteItem> items;
	WuliuListAdapter adapter;
	String orderid;
	/**
	 * Starts at 1; setData replaces the list on page 1 and appends on every later page.
	 */
	int CurrentPage = 1;
	View viewEmpty;
	boolean bRemove = false;

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_deposit_list);
		initTitle(true, false,
				getResources().getString(R.string.filed_Route_title), this);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			orderid = bundle.getString("orderid");
		}

		viewEmpty = findViewById(R.id.ll_empty);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText("暂无物流信息");

		// The empty view stays hidden until the request step or the fetch finds nothing.
		viewEmpty.setVisibility(View.GONE);

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mListView = (SwipeListView) findViewById(R.id.listview);

		swipeLayout.setOnRefreshListener(this);
		// 执行获取网络数据
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The task only queues message 27; the network thread itself is started from
					// the handler.
					mHandler.sendEmptyMessage(27);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The page is incremented before the chain runs, so the resulting setData call
				// takes the append branch.
				CurrentPage++;

				// 执行获取网络数据
				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							mHandler.sendEmptyMessage(27);
						} catch (Throwable e) {
							Thread.getDefaultUncaughtExceptionHandler()
									.uncaughtException(Thread.currentThread(), e);
						}
					}
				});

			}
		});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActRoute.this, "");
				break;
			case 2:
				hideLoading();
				break;

			case 27:
				ThreadRouteSendData sendData = new ThreadRouteSendData();
				sendData.start();
				break;

			case 7:
				ThreadGetData getRData = new ThreadGetData();
				getRData.start();
				break;

			case 8:
				setData();
				break;

			case 28:
				setRoute();
				break;

			}
		};
	};

	private void setRoute() {

		// The list fetch (message 7) runs 2000 ms after the request step, whatever that step's
		// outcome was.
		mHandler.sendEmptyMessageDelayed(7, 2000);

	}

	private void setData() {
		try {
			if (CurrentPage == 1) {
				items = RouteList.getList();
				adapter = new WuliuListAdapter(this, items, 0);

				mListView.setAdapter(adapter);
			} else if (RouteList != null) {

				// Paging ends when the last entry of the new page matches the current last entry.
				// For example, if both end with delivery order id "A", nothing is appended and
				// bRemove is set.
				RouteItem temp = RouteList.get(RouteList
						.size().intValue() - 1);
				RouteItem temp1 = items
						.get(items.size() - 1);
				if (!temp.getdeliveryorderid().equals(temp1
						.getdeliveryorderid())) {
					for (int i = 0; i < RouteList.size()
							.intValue(); i++) {
						RouteItem item = RouteList.get(i);
						items.add(item);
					}
					// The adapter holds the same items list, so appending to that list and
					// notifying is enough to refresh the view.
					adapter.notifyDataSetChanged();
					if (items.size() % 10 != 0)
						ActRoute.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
				} else {
					bRemove = true;
					mListView.setHasMore(false);
				}

			}
			// Runs on every path, including page 1 and the no-more case, so the list's
			// bottom-loading state is always reset.
			mListView.onBottomComplete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh only stops the spinner; no data is reloaded.
		swipeLayout.setRefreshing(false);

	}

	/**
	 * 获取物流列表
	 */
	private class ThreadGetData extends Thread {
		public ThreadGetData() {
		}

		public void run() {
			try {
				RouteList = searchRouteList
						.getInstance(88,
								orderid, "1");
				// A null or empty list returns early. The finally block still posts 2, but message
				// 8 is skipped.
				if (RouteList == null
						|| RouteList.size().intValue() <= 0) {

					mHandler.sendEmptyMessage(2);

					ActRoute.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							viewEmpty.setVisibility(View.VISIBLE);
						}
					});

					return;
				}

			} catch (Exception ex) {
				// After an exception, message 2 is posted here and again in finally, and execution
				// falls through to post 8.
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(8);
		}
	}

	/**
	 * 提交物流查询请求
	 */
	private class ThreadRouteSendData extends Thread {
		public ThreadRouteSendData() {
		}

		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				RouteRequest = addRouteRequest
						.getInstance(89,
								orderid, "1");
				// This early return still runs the finally block, so message 28 is posted and the
				// list fetch follows regardless.
				if (RouteRequest == null
						|| RouteRequest.getObject() == null) {

					mHandler.sendEmptyMessage(2);

					ActRoute.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							viewEmpty.setVisibility(View.VISIBLE);
						}
					});

					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(28);
			}
		}
	}

}
