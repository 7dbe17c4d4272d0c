/*
 * Shows the employee's deposits as a paged list. Loading starts when the screen opens and again
 * each time the list reports its bottom, through message 27. The handler turns on the refresh
 * spinner and starts ThreadGetData, which asks searchDepositList for the page at offset
 * (CurrentPage - 1) * 10. An empty or failed request is handled inside the thread. Otherwise
 * message 28 runs setData on the main thread, which builds a new adapter for page 1 or appends to
 * items for later pages. CurrentPage, DepositList and items are shared between the worker thread
 * and the main thread.
 */
package com.eltevan.fruitsshop.mazai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.DepositListAdapter;
import com.eltevan.fruitsshop.api.cs.searchDepositList;
import com.eltevan.fruitsshop.api.vo.DepositItem;
import com.eltevan.fruitsshop.widget.SwipeListView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class ActDepositList extends ActBase implements SwipeRefreshLayout.OnRefreshListener {
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	searchDepositList DepositList;
	DepositListAdapter adapter;
	/**
	 * Page numbers start at 1. The offset sent is (CurrentPage - 1) * 10, so page 3 sends "20".
	 */
	int CurrentPage = 1;
	ArrayList<DepositItem> items;
	boolean bRemove = false;
	View viewEmpty;
	TextView tvMsg;
	TextView tvDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_deposit_list);
		initTitle(true, false, getResources().getString(R.string.filed_mazai_deposit_title),
				this);
		viewEmpty = findViewById(R.id.ll_empty);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText(getResources().getString(R.string.filed_mazai_deposit_no_date));
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mListView = (SwipeListView) findViewById(R.id.listview);
		swipeLayout.setOnRefreshListener(this);
		// The executor task only posts message 27; the handler and ThreadGetData do the actual
		// loading.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					mHandler.sendEmptyMessage(27);
				} catch (final Throwable e) {
					// Any Throwable raised while posting is passed to the default
					// uncaught-exception handler.
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
		mListView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The page number is raised before the request is made; the exception path in
				// ThreadGetData lowers it again.
				CurrentPage++;
				BackgroundExecutor
						.execute(new BackgroundExecutor.Task("", 0, "") {
							@Override
							public void execute() {
								try {
									mHandler.sendEmptyMessage(27);
								} catch (final Throwable e) {
									Thread.getDefaultUncaughtExceptionHandler()
											.uncaughtException(
													Thread.currentThread(), e);
								}
							}
						});
			}
		});
	}

	/**
	 * Runs on the main looper and handles only 27 and 28. Codes 1 and 2, which the thread also
	 * sends, fall to default and do nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				swipeLayout.post(new Runnable() {
					public void run() {
						swipeLayout.setRefreshing(true);
					}
				});
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 28:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						viewEmpty.setVisibility(View.GONE);
					}
				});
				// setData runs here on the main thread, so the adapter and list are changed on the
				// UI thread.
				setData();
				swipeLayout.post(new Runnable() {
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				});
				break;
			default:
				break;
			}
		}
	};

	private class ThreadGetData extends Thread {
		public ThreadGetData() {

		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				// CurrentPage is read when the thread runs, after the bottom listener has already
				// incremented it.
				DepositList = searchDepositList.getInstance(71,
						AppFruitsShop.getInstance().employeeno,
						Integer.toString((CurrentPage - 1) * 10));
				// On an empty result the thread returns without posting 28, so the list stays as
				// it was: the refresh stops, the first page shows the empty view and a later one
				// ends the list.
				if (DepositList == null || DepositList.size() <= 0) {
					mHandler.sendEmptyMessage(2);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
							if (CurrentPage == 1)
								viewEmpty.setVisibility(View.VISIBLE);
							else
								mListView.setHasMore(false);
							mListView.onBottomComplete();
						}
					});
					return;
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
				e.printStackTrace();
				// Nothing came back: the same page is asked for again at the next bottom load.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
						CurrentPage--;
						mListView.onBottomComplete();
					}
				});
				return;
			}
			mHandler.sendEmptyMessage(28);
		}
	}

	private void setData() {
		try {
			if (CurrentPage == 1) {
				// Page 1 replaces items and builds a fresh adapter, so loading page 1 again starts
				// the list over.
				items = DepositList.getList();
				adapter = new DepositListAdapter(this, items, 0);
				mListView.setAdapter(adapter);
			} else {
				if (DepositList != null) {
					// If the new page's last id equals the last id already shown, the page repeats
					// data that is on screen. In that case nothing is appended and the list is
					// marked as having no more pages. A null id throws and is caught below.
					DepositItem temp = DepositList.get(DepositList.size() - 1);
					DepositItem temp1 = items.get(items.size() - 1);
					if (!temp.getdepositmxid().equals(temp1.getdepositmxid())) {
						DepositItem item;
						for (int i = 0; i < DepositList.size(); i++) {
							item = DepositList.get(i);
							items.add(item);
						}
						adapter.notifyDataSetChanged();
						if (items.size() % 10 != 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});

						}
					} else {
						bRemove = true;
						mListView.setHasMore(false);
					}
				}
			}
			// Reached on every path that does not throw, so the list can raise its next bottom
			// event.
			mListView.onBottomComplete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A pull gesture only stops the spinner; it does not start a reload.
	 */
	@Override
	public void onRefresh() {
		swipeLayout.setRefreshing(false);
	}
}
