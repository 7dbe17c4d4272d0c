/*
 * Shows the shop's bank cards in a pull-to-refresh list and returns the tapped card to the calling
 * screen. Each resume and each refresh sends message 27 to mHandler, which starts ThreadGetData.
 * That thread fetches the cards into WarehouseBankList and, only when the list is non-empty, sends
 * 28 so setListData builds a new adapter on the UI thread. Messages 1 and 2 show and hide the
 * loading view around the fetch. The title's add button switches the adapter's bDel flag between
 * edit and done mode.
 */
package com.eltevan.fruitsshop.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.BandListtAdapter;
import com.eltevan.fruitsshop.api.cs.searchWarehouseBankList;
import com.eltevan.fruitsshop.api.vo.WarehouseBankItem;
import com.eltevan.fruitsshop.utils.InitView;
import com.eltevan.fruitsshop.widget.SwipeListView;

import org.androidannotations.api.BackgroundExecutor;

public class ActBankList extends ActBase implements SwipeRefreshLayout.OnRefreshListener{
	BandListtAdapter adapter;
	/**
	 * Written by the worker thread and read by setListData only after message 28, which the worker
	 * sends as its last step.
	 */
	searchWarehouseBankList WarehouseBankList;
	LayoutInflater inflater;
	Button btnAddBank;
	LinearLayout llBankList;
	protected SwipeRefreshLayout swipeLayout;
	boolean bRemove = false;
	protected SwipeListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_bank);
		initTitle(true, false, "我的银行卡", this);
		initAdd(this, "编辑");
		// One listener serves both tvAdd and btnAddBank and tells them apart by view id.
		tvAdd.setOnClickListener(clickListener);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnAddBank = (Button) findViewById(R.id.btn_add_bank);
		 swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		 mListView=(SwipeListView) findViewById(R.id.listview);
		 swipeLayout.setOnRefreshListener(this);
			InitView.instance().initSwipeRefreshLayout(swipeLayout);
			InitView.instance().initListView(mListView,this);
		btnAddBank.setOnClickListener(clickListener);
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add_bank:
				startActivity(new Intent(ActBankList.this, ActAddBank.class));
				break;
			case R.id.tv_add:
				// the list adapter exists only after bank cards have been loaded
				if (adapter == null) break;
				// The button's own text holds the mode: "编辑" switches it to "完成" and sets bDel,
				// and "完成" switches it back and clears bDel. notifyDataSetChanged then redraws the
				// rows in the new mode.
				if (TextUtils.equals (tvAdd.getText().toString(),"编辑")) {
					initAdd(ActBankList.this, "完成");
					adapter.bDel = true;
					adapter.notifyDataSetChanged();
				} else if (TextUtils.equals (tvAdd.getText().toString(),"完成")) {
					initAdd(ActBankList.this, "编辑");
					adapter.bDel = false;
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is fetched again each time this screen comes back
		// to the front, for example after ActAddBank.
		mHandler.sendEmptyMessage(27);
	}
	/**
	 * Runs on the UI thread through message 28 and makes a fresh adapter on every load, so the
	 * rows and the click listener always follow the latest non-empty list.
	 */
	private void setListData() {
		adapter = new BandListtAdapter(this, WarehouseBankList.getList());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(listener);
	}
	/**
	 * The url argument is not read; the method only sends message 27.
	 */
	private void loadData(String url) {
		mHandler.sendEmptyMessage(27);
	}

	@Override
	public void onRefresh() {
		// This Handler is created inside onRefresh on the UI thread, so the runnable runs there
		// 2000 ms later. The load is then passed to BackgroundExecutor, which only sends 27 back
		// to mHandler.
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	// When bRemove is set, the footer and the has-more state are restored before
	        	// reloading.
	        	if(bRemove){
	        		bRemove=false;
					mListView.setFooterVisible(true);
					mListView.setHasMore(true);
	        	}
	        	
							 BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,
										"") {

									@Override
									public void execute() {
										try {
											loadData("");
										} catch (Throwable e) {
											// Any Throwable goes to the default uncaught handler
											// instead of being dropped silently.
											Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
													Thread.currentThread(), e);
										}
									}
								});

	        }
	    }, 2000);
		
	}
	private class ThreadGetData extends Thread {
		public ThreadGetData() {

		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				WarehouseBankList = searchWarehouseBankList.getInstance(114, AppFruitsShop.getInstance().srid);
				// A null or empty result stops the spinner and returns without sending 28, so the
				// list already on screen stays as it is.
				if (WarehouseBankList == null
						|| WarehouseBankList.size() <= 0) {
					mHandler.sendEmptyMessage(2);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							swipeLayout.setRefreshing(false);
						}
					});

					return;
				} 
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				});
				return;
			} finally {
				
				// finally runs on every exit, the two early returns included, so message 2 also
				// follows them.
				mHandler.sendEmptyMessage(2);
			}
			// setRefreshing has to run on the UI thread, so this worker posts it with
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swipeLayout.setRefreshing(false);
				}
			});
			mHandler.sendEmptyMessage(28);
		}
	}
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(ActBankList.this, ActShopResult.class);
			// Reads the card from the adapter that shows the row, since a later empty reload keeps
			// the shown list but replaces WarehouseBankList.
			WarehouseBankItem item=(WarehouseBankItem) parent.getItemAtPosition(position);
			Bundle bundle=new Bundle();
			bundle.putString("bankno", item.getbankno());
			bundle.putString("bankname", item.getbankname());
			bundle.putString("accountname", item.getaccountname());
			intent.putExtras(bundle);
			// The chosen card's number, bank name and account name go back to the caller as
			// RESULT_OK extras. The ActShopResult class in the Intent is not started here.
			setResult(RESULT_OK,intent);
			finish();
		}
		
	};
	 // 1: show loading, 2: hide loading, 27: fetch the list, 28: show the fetched list
	 private Handler mHandler = new Handler() {

		 // mHandler is built while the activity is constructed on the UI thread, so handleMessage
		 // runs there even when worker threads send the messages.
		 @Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showLoading(ActBankList.this, "");
					break;
				case 2:
					hideLoading();
					break;
				case 27:
					ThreadGetData getData = new ThreadGetData();
					getData.start();
					break;
				case 28:
					setListData();
					break;
				default:
					break;
				}
			}  
	  
	  };
}
