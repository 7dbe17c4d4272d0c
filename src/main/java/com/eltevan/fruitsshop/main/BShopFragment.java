/*
 * A fragment that shows a paged list of hot-sale items from the network, with pull-to-refresh and
 * load-more at the list's bottom. Control runs through mHandler messages: 7 shows the spinner and
 * starts ThreadGetData, which stores the fetched page in the shared field HomeSalenoInfoList and
 * then sends 2 to hide loading and 8 to merge. CurrentPage is shared by the UI and the fetch
 * thread and sets the fetch offset. Page 1 replaces the list and rebuilds the adapter, while later
 * pages are appended unless their last sale number matches the list's last one. Tapping a row
 * opens the product detail screen for that row's sale number.
 */
package com.eltevan.fruitsshop.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.CardsAnimationAdapter;
import com.eltevan.fruitsshop.adapter.RankListtAdapter;
import com.eltevan.fruitsshop.api.cs.searchHomeSalenoInfoList;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.InitView;
import com.eltevan.fruitsshop.widget.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public class BShopFragment extends BaseFragment implements OnRefreshListener,EventClick{
	boolean bRemove = false;
	boolean bReset = false;
	String type = "";
	searchHomeSalenoInfoList HomeSalenoInfoList;
	String sortType = "0";
	/**
	 * Pages start at 1, and ThreadGetData turns the page into a ten-item offset: page 3 gives
	 * (3-1)*10 = 20.
	 */
	int CurrentPage = 1;
	String SaleNo;
	RankListtAdapter adapter;
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeListView mListView;
	/**
	 * Set by onRefresh and cleared one second later through exitHandler; while it is true, another
	 * pull only stops the spinner.
	 */
	boolean bExitReady = false;
	public BShopFragment() {
		
	}

	public BShopFragment(Context context) {
		
	}

	/**
	 * Backing list handed to the adapter; the item click reads it by position, so it must hold
	 * exactly the rows the list shows.
	 */
	ArrayList<HotSaleNoInfo> alSaleInfo = new ArrayList<HotSaleNoInfo>();
	private OnClickListener clickListener =  new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
	};
	// Releases the pull-to-refresh guard set in onRefresh
	private Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bExitReady = false;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Built as a field, so it is bound to the looper of the thread that constructs the fragment,
	 * and its cases run on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
	    public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1 :
				if(CurrentPage == 1) {
					showLoading(getActivity(), "");
				}
				break;
			case 2:
				hideLoading();
				break;
			case 7:
				swipeLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(true);
					}
				});
				// A new thread for each request; its result reaches setListData only through the
				// shared field HomeSalenoInfoList, which case 8 reads.
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 8 :
				setListData();
				swipeLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				});
				// The spinner is stopped at once and again after work already queued on the
				// layout, so a pending start posted by case 7 cannot leave it spinning.
				swipeLayout.setRefreshing(false);
				break;
				default:
			}
		}
	};
	
	private void initData() {
		swipeLayout =(SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) rootView.findViewById(R.id.listview);
		swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
		InitView.instance().initListView(mListView, getActivity());
		// Load-more is wired only if the network is up at this point; setListData later replaces
		// this bottom listener with one that goes through loadData.
		if (! AppFruitsShop.getInstance().hasNetWork()) {
			Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_LONG).show();
		} else {
			mListView.setOnBottomListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CurrentPage ++;
					// The background task only posts message 7, so the fetch thread is still
					// started from mHandler's thread.
					BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,"") {
						@Override
						public void execute() {
							try {
								mHandler.sendEmptyMessage(7);
							} catch (Throwable e) {
								Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
							}
						}
					});
				}
			});
		}
	}
	/**
	 * Message 7 is sent after 800 ms; the page to fetch comes from CurrentPage, which the caller
	 * has already advanced.
	 */
	private void loadData(String nCurrentPage) {
		mHandler.sendEmptyMessageDelayed(7, 800);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Each start fetches again from page 1, as a refresh does, so a page already shown is
		// not fetched twice.
		CurrentPage = 1;
		mListView.setHasMore(true);
		mHandler.sendEmptyMessage(7);
	}
	@Override
	public void onRefresh() {
		// Only the first pull within a second resets paging. The fetch then starts two seconds
		// later: the spinner is stopped first, and message 7 shows it again.
		if(!bExitReady) {	
			CurrentPage = 1;
			mListView.setHasMore(true);
			bExitReady = true;
			exitHandler.sendEmptyMessageDelayed(0, 1000);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeLayout.setRefreshing(false);
					BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,"") {
						@Override
						public void execute() {
							try {
								mHandler.sendEmptyMessage(7);
							} catch (Throwable e) {
								Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
							}
						}
					});
				}
			}, 2000);
		}else{
			swipeLayout.setRefreshing(false);
		}
	}	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }
	
	@Override
	public void bindData() {
	}

	@Override
	public void initView() {
		initData();
	}

	/**
	 * Runs on mHandler's thread for message 8 and merges the page the fetch thread left in
	 * HomeSalenoInfoList into alSaleInfo.
	 */
	private void setListData() {
		try {
			if(!bReset) {
				// An empty result leaves the list untouched and, like a repeated page, ends paging.
				if(HomeSalenoInfoList.size() == 0){
					bRemove = true;
					mListView.setHasMore(false);
					mListView.onBottomComplete();
					return;
				}
				if(CurrentPage == 1) {
					if(alSaleInfo.size()>=0){
						alSaleInfo.clear();
					}
					if(HomeSalenoInfoList != null) {
						for(int i=0;i<HomeSalenoInfoList.size();i++) {
							HotSaleNoInfo item = HomeSalenoInfoList.get(i);
							alSaleInfo.add(item);
						}
						// A fresh adapter is built over alSaleInfo for every page-1 result, so
						// later appends must go through this adapter's notifyDataSetChanged.
						adapter = new RankListtAdapter(getActivity(),alSaleInfo);
						AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter); // 调用卡片动画效果
						animationAdapter.setAbsListView(mListView);
						mListView.setAdapter(animationAdapter);
						mListView.setAdapter(adapter);
						// From now on, reaching the bottom advances CurrentPage and fetches after
						// the 800 ms delay in loadData.
						mListView.setOnBottomListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								CurrentPage ++;
								loadData("");
							}
						});
						mListView.setOnItemClickListener(onItemClickListener);
					}
				}else {
					if(HomeSalenoInfoList != null) {
						// Duplicate check. If the fetched page ends with the same sale number as
						// the list, the source has returned a page already shown, so nothing is
						// added and paging stops.
						HotSaleNoInfo temp = HomeSalenoInfoList.get(HomeSalenoInfoList.size() - 1);

						HotSaleNoInfo temp1  = alSaleInfo.get(alSaleInfo.size() - 1);
						
						if(!temp.getSaleno().equals(temp1.getSaleno())) {
							for(int i=0;i<HomeSalenoInfoList.size();i++) {
								HotSaleNoInfo item = HomeSalenoInfoList.get(i);
								alSaleInfo.add(item);
								// Ends up holding the sale number of the last item appended.
								SaleNo = item.getSaleno();
							}
							adapter.notifyDataSetChanged();
							if(HomeSalenoInfoList.size()%10 != 0) { //条数小于10表示已经没有更多条目
								getActivity().runOnUiThread(new Runnable()
					            {
					              @Override
					              public void run()
					              {
					              }
					            });
							}
						}else {
							bRemove = true;
							mListView.setHasMore(false);
						}
					}
				}
			}
			// Clears the list's bottom-loading state after each merge; an empty page has already
			// done this before returning.
			mListView.onBottomComplete();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			
			// The row position is used directly as the index into alSaleInfo, and the detail
			// screen receives it under the key "saleno".
			bundle.putString("saleno", alSaleInfo.get(position).getSaleno());
			Intent intent = new Intent(getActivity(),ActProductDetail.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	// Loads one page of ten items and reports back to mHandler
	private class ThreadGetData extends Thread {
		public ThreadGetData() {
		}
		
		@Override
		public void run() {
			try {
					// The offset argument is the only one that varies: page 1 sends "0", and page
					// 2 sends "10".
					HomeSalenoInfoList = searchHomeSalenoInfoList.getInstance("", "1007", "1", Integer.toString((CurrentPage-1)*10));
					if(HomeSalenoInfoList == null || HomeSalenoInfoList.size() <= 0) {
						mHandler.sendEmptyMessage(8);
						return;
					}
			}catch(Exception e) {
				mHandler.sendEmptyMessage(2);
				e.printStackTrace();
				return;
			}finally {
				// Runs on every path, so a failed fetch sends 2 twice. An empty page sends 8 at
				// once, and setListData ends paging and leaves the list untouched.
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(8);
		}
	}
	@Override
	public void eventClick(View view) {
		
	}
	@Override
	public void eventViewOrderClick(View view, int position) {
		
	}
	@Override
	public void eventViewAS(View view, int position) {
		
	}
	@Override
	public void eventViewASView(View view, int position) {
		
	}
	@Override
	public void eventPayChangeClick(View view) {
		
	}

	@Override
	public void setContentView(ViewGroup container) {
		// initData looks up the swipe container and list inside rootView, so this layout must be
		// inflated before initView runs.
		rootView = mInflater.inflate(R.layout.fragment_bshop, container, false);
	}

	@Override
	public void eventClick() {
		
	}
	
}
