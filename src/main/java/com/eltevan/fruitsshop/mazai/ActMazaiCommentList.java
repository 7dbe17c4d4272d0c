/*
 * Pages through comments for the app-wide srid, ten per request. Each load posts 27, the handler
 * starts ThreadGetData, and ThreadGetData fetches page CurrentPage. On success it posts 28, which
 * hides the empty view and runs setData on the main thread. setData replaces the list for page 1
 * and appends later pages. The list's bottom callback advances CurrentPage and repeats the load.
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
import com.eltevan.fruitsshop.adapter.MazaiCommentListAdapter;
import com.eltevan.fruitsshop.api.cs.searchCommentBySr;
import com.eltevan.fruitsshop.api.vo.CommentBySrItem;
import com.eltevan.fruitsshop.widget.SwipeListView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class ActMazaiCommentList extends ActBase implements SwipeRefreshLayout.OnRefreshListener{
	MazaiCommentListAdapter adapter;
	ArrayList<CommentBySrItem> items;
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	
	searchCommentBySr CommentBySr;
	/**
	 * One-based page number. The request offset is (CurrentPage - 1) * 10, so page 3 asks from
	 * offset "20".
	 */
	int CurrentPage = 1;
	View viewEmpty;
	TextView tvMsg;
	TextView tvDesc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_list);
		initTitle(true, false, getResources().getString(R.string.filed_my_mazai_comment), this);

		viewEmpty = findViewById(R.id.ll_empty);
		tvMsg = (TextView)findViewById(R.id.tv_msg);
		tvDesc = (TextView)findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText(getResources().getString(R.string.filed_mazai_comment_no_date));
		viewEmpty.setVisibility(View.GONE);
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mListView = (SwipeListView) findViewById(R.id.listview);
		
		swipeLayout.setOnRefreshListener(this);
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			public void execute() {
				try {
					mHandler.sendEmptyMessage(27);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			};
		});
		
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advanced before the fetch; the failure path in ThreadGetData steps it back.
				CurrentPage = CurrentPage + 1;
				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			        public void execute() {
						try {
							mHandler.sendEmptyMessage(27);
						} catch (Throwable e) {
							Thread.getDefaultUncaughtExceptionHandler()
									.uncaughtException(Thread.currentThread(), e);
						}
			        };
			    });
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the spinner; no data is reloaded.
		swipeLayout.setRefreshing(false);
	}
	boolean bRemove = false;
	private class	ThreadGetData	extends	Thread{

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				// Runs on the worker thread; CommentBySr is then read by setData on the main
				// thread after 28.
				CommentBySr = searchCommentBySr.getInstance(68,
						AppFruitsShop.getInstance().srid,
						Integer.toString((CurrentPage - 1) * 10));
				// A null or empty page returns without posting 28, so setData is not called for
				// it: the first page shows the empty view, a later one ends the list.
				if(CommentBySr != null && CommentBySr.size() > 0){
					
				}else{
					mHandler.sendEmptyMessage(2);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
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
						CurrentPage = CurrentPage - 1;
						mListView.onBottomComplete();
					}
				});
				return;
			}
			mHandler.sendEmptyMessage(28);
		}
		
	}
	/**
	 * Created on the main thread, so case 28 and the runOnUiThread inside it run there directly.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				ThreadGetData thread = new ThreadGetData();
				thread.start();
				break;		
			case 28:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						viewEmpty.setVisibility(View.GONE);
					}
				});
				setData();
				//隐藏加载框
				swipeLayout.post(new Runnable() {  
				    @Override  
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
	
	private void setData() {
		try {
			// Page 1 replaces items with the fetched list and builds a new adapter. Later pages
			// assume page 1 already set items and adapter.
			if(CurrentPage == 1){
				items = CommentBySr.getList();
				adapter = new MazaiCommentListAdapter(ActMazaiCommentList.this,
						items, 0);
				mListView.setAdapter(adapter);
			}else  if(CommentBySr != null){
				// If the new page ends with the same commentid as the current list, the page is
				// taken as already shown and no more pages are offered. For example, a list ending
				// in id "x" with a page ending in "x" appends nothing.
				CommentBySrItem commentItemNew = CommentBySr.get(CommentBySr.size() - 1);//new数据的最后一条数据
				CommentBySrItem commentItemOld = items.get(items.size() - 1);//旧数据的最后一条条数据
				if(commentItemNew.getcommentid().equals(commentItemOld.getcommentid())){
					bRemove = true;
					mListView.setHasMore(false);
				}else{
					for (int i = 0; i < CommentBySr.size(); i++) {
						CommentBySrItem item = CommentBySr.get(i);
						items.add(item);
					}
					adapter.notifyDataSetChanged();
					if(items.size() % 10 != 0){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				}
			}
			// Ends the bottom-loading state on both branches; an exception above skips it.
			mListView.onBottomComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
