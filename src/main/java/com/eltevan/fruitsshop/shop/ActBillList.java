/*
 * Shows the shop's bill as a paged pull-to-refresh list in two tabs: income entries and
 * withdrawals. bIncome picks the tab and CurrentPage the page. Each load sends message 27, and its
 * handler starts a ThreadGetData that copies both values, fetches the page at offset (CurrentPage
 * - 1) * 10 into its own fields, and hands itself back in message 28. On the UI thread, message 28
 * drops results from an older tab or page, copies the lists into the activity and calls setData,
 * which replaces the adapter on page 1 and appends later pages; empty pages go to setEmptyPage
 * instead. Tab switches and pull-to-refresh reset CurrentPage to 1, and reaching the bottom of the
 * list raises it.
 */
package com.eltevan.fruitsshop.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.DrawListAdapter;
import com.eltevan.fruitsshop.adapter.IncomeListAdapter;
import com.eltevan.fruitsshop.api.cs.searchWarehouseIncomeList;
import com.eltevan.fruitsshop.api.cs.searchWarehouseWithDrawList;
import com.eltevan.fruitsshop.api.vo.WarehouseIncomeItem;
import com.eltevan.fruitsshop.api.vo.WarehouseWithDrawitem;
import com.eltevan.fruitsshop.utils.InitView;
import com.eltevan.fruitsshop.widget.SwipeListView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class ActBillList extends ActBase implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Set to 106 for the left (income) tab and 109 for the center and right (withdrawal) tabs.
     */
    int code=106;
	PopupWindow PopMenu;
	String address;
	/**
	 * Pages count from 1; for page 3 the worker requests offset (3 - 1) * 10 = 20.
	 */
	int CurrentPage=1;
	String orderId;
	protected SwipeRefreshLayout swipeLayout;
	TextView tvMsg,tvDesc;
	View view,viewEmpty;
	protected SwipeListView mListView;
	searchWarehouseIncomeList WarehouseIncomeList;
	searchWarehouseWithDrawList WarehouseWithDrawList;
	/**
	 * When bIncome is false the income entries are shown, and when it is true the withdrawals are
	 * shown. bRemove is set once paging reaches the end.
	 */
	boolean bRemove = false,bIncome=false;
	/**
	 * These are the lists the adapters show. Later pages are appended to them in place, so the
	 * adapter only needs notifyDataSetChanged.
	 */
	ArrayList<WarehouseIncomeItem> items;
	ArrayList<WarehouseWithDrawitem> drawitems;
	IncomeListAdapter adapter;
	DrawListAdapter drawAdapter;
	RadioGroup rgMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bill_list);
		view=findViewById(R.id.ll_mz_order);
		initTitle(true, false, "我的帐单", this);
		initView();
		tvMsg=(TextView) findViewById(R.id.tv_msg);
		tvDesc=(TextView) findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText(getResources().getString(R.string.msg_empty_data));
		 swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		 mListView=(SwipeListView) findViewById(R.id.listview);
		 swipeLayout.setOnRefreshListener(this);
			InitView.instance().initSwipeRefreshLayout(swipeLayout);
			InitView.instance().initListView(mListView,this);
			mListView.setOnBottomListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {

				// CurrentPage is raised on the UI thread before message 27 is sent, so the worker
				// created for 27 copies the next page number.
				CurrentPage++;
					 BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,
								"") {

						@Override
						public void execute() {
							try {
								mHandler.sendEmptyMessage(27);
								
							} catch (Throwable e) {
								Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
										Thread.currentThread(), e);
							}
						}
					});
		  }
		})		;
		 RadioButton rb;
		 rb = (RadioButton) findViewById(R.id.rb_my_order_left);
			// The button is checked before the change listener is attached, so this starts no
			// load. The message 27 sent just below starts the first income load.
			rb.setChecked(true);
			rgMenu = (RadioGroup) findViewById(R.id.tab_menu);
			mHandler.sendEmptyMessage(27);
			rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					// The center and right buttons both show withdrawals. Every case resets to
					// page 1 and turns has-more back on before loading.
					case R.id.rb_my_order_center:
                        CurrentPage=1;
                        bIncome=true;
                        mListView.setHasMore(true);
                        code=109;
                        mHandler.sendEmptyMessage(27);
						break;
					case R.id.rb_my_order_left:
						bIncome=false;
						mListView.setHasMore(true);
						CurrentPage=1;
						code=106;
						mHandler.sendEmptyMessage(27);
						break;
					case R.id.rb_my_order_right:
						CurrentPage=1;
						bIncome=true;
						mListView.setHasMore(true);
						code=109;
						mHandler.sendEmptyMessage(27);
						break;
					}
				}
			});
	}
	private void initView(){
		viewEmpty=findViewById(R.id.ll_empty);
		viewEmpty.setVisibility(View.GONE);

	}
	/**
	 * Runs on the UI thread from message 28. On page 1 it builds a new adapter from the fetched
	 * list. On later pages it compares the id of the fetched page's last entry with that of the
	 * last shown entry. Different ids append the whole page; equal ids mean the same tail came
	 * back again, so paging stops. Any exception is printed and otherwise ignored.
	 */
	private void setData() {
		try{
		if (!bIncome) {
			if (CurrentPage == 1) {
				items = WarehouseIncomeList.getList();
				adapter = new IncomeListAdapter(this, items,0);
				mListView.setAdapter(adapter);
			} else if (WarehouseIncomeList != null) {
				WarehouseIncomeItem temp = WarehouseIncomeList.get(WarehouseIncomeList
						.size() - 1);
				WarehouseIncomeItem temp1 = items.get(items.size() - 1);
				// a page ending with the same entry as the shown list means no more data
				if (!temp.getordered().equals(temp1.getordered())) {
					WarehouseIncomeItem item;
					for (int i = 0; i < WarehouseIncomeList.size(); i++) {
						item = WarehouseIncomeList.get(i);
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
			// onBottomComplete runs after every page, page 1 and the end-of-data case included, to
			// close the bottom loading state.
			mListView.onBottomComplete();
		}else {
			if (CurrentPage == 1) {
				drawitems = WarehouseWithDrawList.getList();
				drawAdapter = new DrawListAdapter(this, drawitems,0);
				mListView.setAdapter(drawAdapter);
			} else if (WarehouseWithDrawList != null) {
				WarehouseWithDrawitem temp = WarehouseWithDrawList.get(WarehouseWithDrawList
						.size() - 1);
				WarehouseWithDrawitem temp1 = drawitems.get(drawitems.size() - 1);
				if (!temp.getwithdrawid().equals(temp1.getwithdrawid())) {
					WarehouseWithDrawitem item;
					for (int i = 0; i < WarehouseWithDrawList.size(); i++) {
						item = WarehouseWithDrawList.get(i);
						drawitems.add(item);
					}
					drawAdapter.notifyDataSetChanged();
					if (drawitems.size() % 10 != 0) {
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
			mListView.onBottomComplete();
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 取到空页时(界面线程): 与最后一页同样结束加载更多; 第一页就为空时清掉上一标签的行, 显示空数据提示。
	 * 切换标签或重新加载后才到的结果不再处理。
	 */
	private void setEmptyPage(boolean income, int page) {
		if (income != bIncome || page != CurrentPage)
			return;
		bRemove = true;
		mListView.setHasMore(false);
		mListView.onBottomComplete();
		if (page == 1) {
			mListView.setAdapter(null);
			viewEmpty.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onRefresh() {
		// The reset happens at once, but the fetch waits 2000 ms. The delayed runnable stops the
		// spinner and queues 27, whose handler turns the spinner on again while loading.
		CurrentPage=1;
		mListView.setHasMore(true);
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	swipeLayout.setRefreshing(false);
	        	 BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,
							"") {

						@Override
						public void execute() {
							try {
								mHandler.sendEmptyMessage(27);
							} catch (Throwable e) {
								Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
										Thread.currentThread(), e);
							}
						}
					});

	        }
	    }, 2000);
	}

	private class ThreadGetData extends Thread {
		// 本次请求的标签、页和结果, 与活动的同名字段分开: 标签和页在创建时(界面线程)记下,
		// 结果由消息 28 交回界面线程
		final boolean bIncome = ActBillList.this.bIncome;
		final int CurrentPage = ActBillList.this.CurrentPage;
		/**
		 * These fields hide the activity's fields of the same name, so the worker never writes
		 * lists that the UI thread reads; message 28 carries them across.
		 */
		searchWarehouseIncomeList WarehouseIncomeList;
		searchWarehouseWithDrawList WarehouseWithDrawList;

		public ThreadGetData() {

		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				// Only the list for the copied tab is fetched. The other field stays null, and
				// message 28 then keeps the activity's own list for that tab.
				if (!bIncome) {
					WarehouseIncomeList = searchWarehouseIncomeList.getInstance(
							AppFruitsShop.getInstance().srid,
							Integer.toString((CurrentPage - 1) * 10));
					// An empty or missing page stops the spinner and returns before message 28;
					// setEmptyPage ends the paging, or shows the empty view for a first page.
					if (WarehouseIncomeList == null
						|| WarehouseIncomeList.size() <= 0) {
				mHandler.sendEmptyMessage(2);
				swipeLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setEmptyPage(bIncome, CurrentPage);
					}
				});
				return;
			}
				}else {
					WarehouseWithDrawList = searchWarehouseWithDrawList.getInstance(
							AppFruitsShop.getInstance().srid,
							Integer.toString((CurrentPage - 1) * 10));
					if (WarehouseWithDrawList == null
							|| WarehouseWithDrawList.size() <= 0) {
						mHandler.sendEmptyMessage(2);
						swipeLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeLayout.setRefreshing(false);
							}
						});
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setEmptyPage(bIncome, CurrentPage);
							}
						});

						return;
					}
				}
				} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(2);
			// The worker passes itself as msg.obj, so the handler can read its tab, its page and
			// the lists it fetched.
			mHandler.obtainMessage(28, this).sendToTarget();
		}
	}
		 // 1: show loading, 2: hide loading, 27: fetch a page, 28: show the fetched page
		 private Handler mHandler = new Handler() {

			 @Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						showLoading(ActBillList.this, "");
						break;
					case 2:
						hideLoading();

						break;
					case 27:

						 // The spinner is shown for every load, bottom paging included, and stays
						 // on until the worker or message 28 turns it off.
						 swipeLayout.post(new Runnable() {
								@Override
								public void run() {
									swipeLayout.setRefreshing(true);
								}
							});
						 // The worker keeps the CurrentPage and bIncome they hold now, so a later tab
						 // switch or page does not change what it fetches.
						 ThreadGetData getData = new ThreadGetData();
							getData.start();
						break;
					case 28:
						// 切换标签或重新加载后才到的结果不再显示; 取到的列表在这里(界面线程)换上
						ThreadGetData got = (ThreadGetData) msg.obj;
						if (got.bIncome != bIncome || got.CurrentPage != CurrentPage)
							break;
						// A null list, as after a failed fetch, leaves the activity's previous
						// list in place for setData.
						if (got.WarehouseIncomeList != null)
							WarehouseIncomeList = got.WarehouseIncomeList;
						if (got.WarehouseWithDrawList != null)
							WarehouseWithDrawList = got.WarehouseWithDrawList;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// runOnUiThread is called from the UI thread here, so the empty
								// view is hidden at once, before setData fills the list.
								viewEmpty.setVisibility(View.GONE);
							}
						});
						setData();
						 swipeLayout.post(new Runnable() {
								@Override
								public void run() {
									swipeLayout.setRefreshing(false);
								}
							});
						break;
					
					 default: break;
					}
				}  
		  
		  };
}
