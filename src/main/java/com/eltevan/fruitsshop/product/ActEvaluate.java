/*
 * Shows the order comments for one sale number in a pull-to-refresh list that loads more pages
 * when the user reaches its bottom. Every load goes through loadData, which posts message 7 to
 * mHandler after 800 ms. The handler starts ThreadGetData, which fetches page CurrentPage off the
 * main thread into OrderCommentListBySaleno and then posts message 8. setListData then runs on the
 * main thread and either rebuilds alComment for page 1 or appends to it for later pages.
 * CurrentPage and bRemove are shared by the click and refresh listeners, the fetch thread and the
 * handler.
 */
package com.eltevan.fruitsshop.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.CardsAnimationAdapter;
import com.eltevan.fruitsshop.adapter.OrderCommentListAdapter;
import com.eltevan.fruitsshop.api.cs.searchOrderCommentListBySaleno;
import com.eltevan.fruitsshop.api.vo.OrderCommentItem;
import com.eltevan.fruitsshop.utils.InitView;
import com.eltevan.fruitsshop.widget.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 货品评价列表
 * 
 */
public class ActEvaluate extends ActBase implements SwipeRefreshLayout.OnRefreshListener {

	OrderCommentListAdapter adapter;
	/**
	 * Holds the latest fetched page; ThreadGetData writes it and setListData reads it after
	 * message 8.
	 */
	searchOrderCommentListBySaleno OrderCommentListBySaleno;

	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;

	View emptyView;
	TextView tvMsg;

	TextView tvDesc;
	/**
	 * Set once no further pages exist; onRefresh checks it to turn paging back on.
	 */
	boolean bRemove = false;
	boolean bReset = false;

	String saleno = "";
	/**
	 * One-based page counter; ThreadGetData sends it to the server minus one.
	 */
	int CurrentPage = 1;

	/**
	 * All comments shown so far; it backs the adapter and is indexed by row position on click.
	 */
	ArrayList<OrderCommentItem> alComment = new ArrayList<OrderCommentItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_evaluate);
		initTitle(
				true,
				false,
				getResources()
						.getString(R.string.msg_evaluate_title),
				this);
		// With no extras, saleno stays "" and is sent as it is.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// If the extras lack this key, getString yields null and saleno becomes null.
			saleno = bundle.getString("saleno");
		}

		initView();
	}

	private void initView() {

		swipeLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) this.findViewById(R.id.listview);
		emptyView = this.findViewById(R.id.ll_empty);
		tvMsg = (TextView) emptyView.findViewById(R.id.tv_msg);
		tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
		swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
		InitView.instance().initListView(mListView, this);
		// Only warns; the first load below still runs without a network.
		if (AppFruitsShop.getInstance().hasNetWork() == false) {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_LONG).show();
		}

		// Page 1 starts loading while the activity is being created.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			public void execute() {
				try {
					loadData("");
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});

		View.OnClickListener onBottomListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page is advanced before the load, so the fetch thread reads the new value.
				CurrentPage++;

				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,
						"") {
					public void execute() {
						try {
							loadData("");
						} catch (Throwable e) {
							Thread.getDefaultUncaughtExceptionHandler()
									.uncaughtException(Thread.currentThread(),
											e);
						}
					}
				});
			}
		};

		mListView.setOnBottomListener(onBottomListener);
		tvMsg.setVisibility(View.INVISIBLE);
		tvDesc.setText(getResources().getString(
				R.string.msg_evaluate_empty));
	}

	/**
	 * The argument is ignored. Loading only schedules message 7 on the main-thread handler, which
	 * is why background tasks and click listeners can both call it.
	 */
	private void loadData(String urlBegin) {
		mHandler.sendEmptyMessageDelayed(7, 800);
	}

	private void setListData() {
		try {
			if (false == bReset) {
				if (OrderCommentListBySaleno.size() == 0)
					return;

				// Page 1 rebuilds the list from scratch, both on first load and after a
				// pull-to-refresh.
				if (CurrentPage == 1) {
					if (alComment.size() >= 0)
						alComment.clear();
					if (OrderCommentListBySaleno != null) {

						OrderCommentItem item;
						for (int i = 0; i < OrderCommentListBySaleno.size(); i++) {
							item = OrderCommentListBySaleno
									.get(i);
							alComment.add(item);
						}
						adapter = new OrderCommentListAdapter(this,alComment);

						AnimationAdapter animCardArrayAdapter = new CardsAnimationAdapter(
								adapter);
						animCardArrayAdapter.setAbsListView((mListView));
						mListView.setAdapter(animCardArrayAdapter);
						mListView.setAdapter(adapter);

						// Replaces the bottom listener set in initView; calling loadData directly
						// is enough because it only posts a delayed message.
						View.OnClickListener onBottomListener = new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								CurrentPage++;
								loadData("");
							}
						};
						mListView.setOnBottomListener(onBottomListener);
						mListView.setOnItemClickListener(onItemClickListener);
					}

				} else {
					if (OrderCommentListBySaleno != null) {

						// A later page is compared to the list by last comment id. If the new page
						// ends with the comment the list already ends with, it is a repeat, so it
						// is not appended and paging stops. Example: the list ends with id 57 and
						// the page-3 fetch also ends with 57, so the else branch sets bRemove.
						OrderCommentItem temp = OrderCommentListBySaleno
								.get(OrderCommentListBySaleno.size() - 1);

						OrderCommentItem temp1 = alComment
								.get(alComment.size() - 1);
						if (!temp.getcommentid().equals(
								temp1.getcommentid())) {
							OrderCommentItem item;

							for (int i = 0; i < OrderCommentListBySaleno
									.size(); i++) {
								item = OrderCommentListBySaleno
										.get(i);
								alComment.add(item);
							}

							adapter.notifyDataSetChanged();

							if (OrderCommentListBySaleno.size() % 10 != 0) {
								runOnUiThread(new Runnable() {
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
			}
			// Ends the list's bottom-loading state once a first or later page has been handled.
			mListView.onBottomComplete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Built on the main thread with the activity, so its messages run there and may touch views.
	 * Message 1 shows loading, 2 hides it, 7 starts a fetch and 8 renders the fetched page.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1: // show loading
			{
				// Only the first page shows the loading dialog.
				if (CurrentPage == 1) {
					showLoading(ActEvaluate.this, "");
				}
			}
				break;

			case 2: // hide loading
			{
				hideLoading();
			}
				break;

			case 7: {
				swipeLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(true);
					}
				});
				// Each request gets a new thread, so the network call stays off the main thread.
				ThreadGetData getData = new ThreadGetData();

				getData.start();

			}
				break;

			case 8: // setListData
			{
				setListData();
				swipeLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				});
				swipeLayout.setRefreshing(false);

			}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Fetches one page for saleno and reaches the views only through mHandler messages and
	 * runOnUiThread.
	 */
	private class ThreadGetData extends Thread {
		public ThreadGetData() {
		}

		public void run() {
			if (CurrentPage == 1) {
				mHandler.sendEmptyMessage(1);
			}
			try {
				// The page index is zero-based: CurrentPage 2 requests "1".
				OrderCommentListBySaleno = searchOrderCommentListBySaleno
						.getInstance(saleno, Integer.toString(CurrentPage - 1));

				// An empty or null first page shows the empty view, a later one stops paging; both
				// return before message 8, so alComment keeps its current contents.
				if (OrderCommentListBySaleno == null
						|| OrderCommentListBySaleno.size() <= 0) {

					mHandler.sendEmptyMessage(2);

					runOnUiThread(new Runnable() {
						public void run() {
							// 后面的页没有了: 不再翻页, 已有的评价留着
							if (CurrentPage > 1) {
								bRemove = true;
								mListView.setHasMore(false);
								mListView.onBottomComplete();
								swipeLayout.setRefreshing(false);
								return;
							}
							emptyView.setVisibility(View.VISIBLE);
							swipeLayout.setVisibility(View.GONE);
						}
					});

					return;
				}

			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				// finally also runs after the early return above, so a hide message is sent on
				// every path, sometimes twice.
				mHandler.sendEmptyMessage(2);
			}

			// Also reached after an exception. In that case the list is shown and message 8 is
			// posted with the previous page still in OrderCommentListBySaleno, because the failed
			// call never assigned it.
			runOnUiThread(new Runnable() {
				public void run() {
					emptyView.setVisibility(View.GONE);
					swipeLayout.setVisibility(View.VISIBLE);
				}
			});
			mHandler.sendEmptyMessage(8);
		}
	}

	@Override
	public void onRefresh() {
		// The reload waits 2000 ms after the pull, with the swipe spinner showing meanwhile.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to page 1 makes setListData clear alComment and build a new adapter.
				CurrentPage = 1;
				// Paging stopped by an empty or repeated page is switched back on here.
				if (bRemove) {
					bRemove = false;
					mListView.setFooterVisible(true);
					mListView.setHasMore(true);
				}
				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
					public void execute() {
						try {
							loadData("");
						} catch (Throwable e) {
							Thread.getDefaultUncaughtExceptionHandler()
									.uncaughtException(Thread.currentThread(), e);
						}
					}
				});
			}
		}, 2000);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only comments whose type is "1" open ActAlbumView, which receives the whole item as
			// the serializable "comment" extra. Taps on other types do nothing.
			OrderCommentItem item = alComment.get(position);
			String type = item.gettype();
			if ("1".equals(type)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("comment", item);
				Intent nextIntent = new Intent(ActEvaluate.this, ActAlbumView.class);
				nextIntent.putExtras(bundle);
				ActEvaluate.this.startActivity(nextIntent);
			}
		}

	};
}
