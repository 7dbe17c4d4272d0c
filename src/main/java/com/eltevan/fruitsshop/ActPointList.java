/*
 * Shows the customer's bonus point balance and a paged list of bonus entries, fetching both on
 * background threads and passing results back through mHandler by message code. Code 63 starts
 * ThreadGetUserInfo, which posts 64 so setUserInfoData shows the balance. Code 27 shows the
 * refresh spinner and starts ThreadGetData for the page chosen by CurrentPage, which posts 28 so
 * setData fills or extends the list. Reaching the list bottom increments CurrentPage and posts 27
 * again. The threads write BonusList and CustomerInfo, and the handler reads them afterwards.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.eltevan.fruitsshop.adapter.PointListAdapter;
import com.eltevan.fruitsshop.api.cs.searchBonusList;
import com.eltevan.fruitsshop.api.cs.searchCustomerInfo;
import com.eltevan.fruitsshop.api.vo.BonusItem;
import com.eltevan.fruitsshop.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public class ActPointList extends ActBase implements SwipeRefreshLayout.OnRefreshListener {

	TextView tvMsg, tvDesc,tvPoint;
	View viewEmpty;
	protected SwipeListView mListView;
	protected SwipeRefreshLayout swipeLayout;

	searchBonusList BonusList;
	searchCustomerInfo CustomerInfo;
	/**
	 * Page numbers start at 1 and ThreadGetData turns them into an offset of (CurrentPage - 1) *
	 * 10, so page 3 requests offset "20".
	 */
	int CurrentPage=1;

	ArrayList<BonusItem> items;
	PointListAdapter adapter;

	/**
	 * Set by setData once a fetched page ends with the same entry as the shown list.
	 */
	boolean bRemove=false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_point_list);
		initTitle(true, false, "积分明细", this);

		// The balance request starts on its own thread and its result comes back as message 64.
		mHandler.sendEmptyMessage(63);
		tvPoint=(TextView)findViewById(R.id.tv_point);
		viewEmpty=findViewById(R.id.ll_empty);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText(getResources().getString(R.string.filed_mazai_deposit_no_date));
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mListView= (SwipeListView) findViewById(R.id.listview);
		
		mHandler.sendEmptyMessage(63);
		swipeLayout.setOnRefreshListener(this);
		// The first page is requested by posting 27 from a background task; mHandler is created
		// with the activity, so handleMessage still runs on the main thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					mHandler.sendEmptyMessage(27);
				} catch (Throwable e) {
					// Any throwable is handed to the default uncaught exception handler instead of
					// being dropped inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
		mListView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// load the next page when the list reaches its bottom
				CurrentPage++;
				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							mHandler.sendEmptyMessage(27);

						} catch (Throwable e) {
							Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
						}
					}
				});
			}
		});
	}

	/**
	 * Dispatches 27 (fetch a page), 28 (show the page), 63 (fetch customer info) and 64 (show the
	 * balance); every other code falls through to default.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				swipeLayout.post(new Runnable() {

					@Override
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
				setData();
				swipeLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				});
				break;
			case 63:
				ThreadGetUserInfo userInfo = new ThreadGetUserInfo();
				userInfo.start();
				break;
			case 64:
				setUserInfoData();
				break;
			default:
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private void setUserInfoData() {
		// CustomerInfo is assigned by ThreadGetUserInfo before it posts 64; the value under
		// "bonusbalance" is cast to String, so any other type throws here.
		Map<String,Object> obj=CustomerInfo.getObject();

		AppFruitsShop.getInstance().bonusbalance=(String) obj.get("bonusbalance");


		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tvPoint.setText( AppFruitsShop.getInstance().bonusbalance);
			}
		});

	}

	/**
	 * On page 1 the fetched list replaces items and a new adapter is set; on later pages the page
	 * is appended only if its last entry's ordered value differs from the last shown one. For
	 * example, if the list ends with ordered "A" and the new page also ends with "A", paging
	 * stops. An exception is printed and also skips onBottomComplete.
	 */
	private void setData() {
		try{
			if(CurrentPage==1){
				// Later pages are appended to this list, and the adapter built from it is
				// refreshed through notifyDataSetChanged.
				items=BonusList.getList();
				this.adapter = new PointListAdapter(this,items,0);
				mListView.setAdapter(adapter);
			}
			else{
				if(BonusList!=null){
					BonusItem temp=BonusList.get(BonusList.size()-1);

					BonusItem temp1=items.get(items.size()-1);
					// an unchanged last entry means no further pages
					if(!temp.getordered().equals(temp1.getordered())){
						for(int i=0;i<BonusList.size();i++){
							BonusItem item=BonusList.get(i);
							items.add(item);
						}

						this.adapter.notifyDataSetChanged();
						if(items.size()%10!=0)
							runOnUiThread(new Runnable(){
								public void run(){

								}
							});
					}else {
						bRemove = true;
						mListView.setHasMore(false);
					}
				}
			}
			mListView.onBottomComplete();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		// A pull to refresh does not reload anything; it only clears the spinner.
		swipeLayout.setRefreshing(false);
	}

	private class ThreadGetData extends Thread {

		public ThreadGetData() {
		
		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				// The offset is sent as a decimal string built from the current page.
				BonusList = searchBonusList.getInstance(87,AppFruitsShop.getInstance().employeeno, Integer.toString((CurrentPage - 1) * 10));
				// A null or empty result returns without code 28, so setData never sees an empty
				// page. The spinner is cleared and paging stops here instead.
				if (BonusList == null || BonusList.size() <= 0) {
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
							viewEmpty.setVisibility(View.GONE);
							mListView.setHasMore(false);
							mListView.onBottomComplete();
						}
					});
					return;
				}
			} catch (Exception ex) {
				// After an exception, control still reaches the post of 28, so setData runs with
				// BonusList as it currently stands.
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			}
			mHandler.sendEmptyMessage(28);
		}
	}
	
	
	/**
	 * Message 64 is posted only when the request succeeds and getObject is non-null; each early
	 * path returns before reaching it.
	 */
	public class ThreadGetUserInfo extends Thread {

		public ThreadGetUserInfo(){}

		@Override
		public void run() {
			try {
				CustomerInfo = searchCustomerInfo.getInstance(43,AppFruitsShop.getInstance().employeeno);
				if(CustomerInfo.getObject()==null){
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});
					mHandler.sendEmptyMessage(2);
					return ;
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			} finally {
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(64);
		}
	}
}
