/*
 * Shows a shop screen with three parts: a row of category radio buttons built from a fetched class
 * list, a paged product list for the chosen category or a search word, and a button that sends the
 * checked products to the cart. Network calls run on plain threads, and each thread posts numbered
 * messages back to mHandler, which does the UI work on the main thread and starts the next step.
 * The steps are 15 fetch classes, 16 build buttons, 17 fetch a page, 18 show it, 31 submit the
 * cart and 32 handle the reply, while 1 and 2 show and hide the loading dialog. CurrentPage,
 * classId, searchWord and arProducts are shared between these threads and the UI callbacks, and
 * each reload sets CurrentPage before message 17 runs.
 */
package com.eltevan.fruitsshop.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.CardsAnimationAdapter;
import com.eltevan.fruitsshop.adapter.SubProductListtAdapter;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchLargeClassList;
import com.eltevan.fruitsshop.api.cs.searchSalenoInfoListByLclass;
import com.eltevan.fruitsshop.api.vo.HotSaleNoInfo;
import com.eltevan.fruitsshop.api.vo.LargeClassInfo;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.Utils;
import com.eltevan.fruitsshop.widget.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Implements EventClick so the list adapter, which is given this fragment, can call
 * eventClick(View) with the row position stored as the view id.
 */
public class ShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EventClick {
	
	protected SwipeListView mListView;
	protected SwipeRefreshLayout swipeLayout;
	
	TextView tvCarCount, tvMsg, tvSearch,tvDes;
	EditText etSearchWord;
	ImageView ivAddShopCar;
	View viewEmpty, flShop;
	/**
	 * Sum of the quantities of the checked products from the last cart click; setAddMyCar adds it
	 * to the app-wide cart count on success.
	 */
	int count = 0;

	SubProductListtAdapter adapter;
	LinearLayout llSubType = null;
	/**
	 * One-based page number; page n asks for offset (n-1)*10, so page 3 sends "20".
	 */
	int CurrentPage = 1;
	//商店分类
	searchLargeClassList LargeClassList;
	//商品列表
	searchSalenoInfoListByLclass SalenoInfoListByLclass;
	
	String SaleNo;

	//加入购物车
	addOrder myOrder;	
	/**
	 * Three parallel comma-joined lists built in the same item order, so the k-th entry of each
	 * belongs to the same product.
	 */
	String saleNoList, numList, priceList, msg = "";
	/**
	 * setListData only fills the list while bReset is false, bRemove records that paging stopped
	 * on a repeated page, bFirst limits the loading dialog to the first fetch after a reset, and
	 * bExitReady blocks a second search for 300 ms.
	 */
	boolean bReset = false, bRemove = false, bFirst = false, bExitReady = false;

	/**
	 * While searchWord is non-empty, ThreadGetListData searches by word and ignores classId.
	 */
	String classId, searchWord;

	/**
	 * 分类列表
	 * 商品列表
	 * */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 界面已不在(切换到别的标签页)时, 延迟的加载和线程的结果都不再处理
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 1: 
				// The dialog is shown only while bFirst is false, so later pages and
				// pull-to-refresh load without it until a search or category click clears bFirst.
				if (!bFirst) {
					showLoading(getActivity(), "");
				}
				bFirst = true;
				break;
			case 2: 
				hideLoading();
				break;

			// Messages 15 and 17 start threads so the fetch stays off the main thread; 16 and 18
			// consume their results here.
			case 15:
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 16:
				setShopType();
				break;

			case 17:
				ThreadGetListData getList = new ThreadGetListData();
				getList.start();
				break;

			case 18:
				setListData();
				// The refresh spinner is stopped only after a page has actually been shown.
				swipeLayout.post(new Runnable(){
	                @Override
	                public void run() {
	                 swipeLayout.setRefreshing(false);
	                }
	            });
				break;

			// Message 31 starts the cart submission and 32 handles its reply.
			case 31:
				ThreadAddMyCar myCar = new ThreadAddMyCar();
				myCar.start();
				break;

			case 32:
				setAddMyCar();
				break;
			}
		}
	};

	public ShopFragment() {

	}

	public ShopFragment(Context context) {
		// arClass, arRadioButton and arProducts also start empty at their declarations, for a
		// fragment the system recreates through the no-argument constructor.
		arClass = new ArrayList<LargeClassInfo>();
		arRadioButton = new SparseArray<RadioButton>();
		arProducts = new ArrayList<HotSaleNoInfo>();
	}

	@Override
	public void setContentView(ViewGroup container) {
		rootView = mInflater.inflate(R.layout.fragment_shop, container, false);
	}

	@Override
	public void initView() {
		// Views and listeners must exist before message 15 starts the chain that fills llSubType
		// and the list.
		initData();
		mHandler.sendEmptyMessage(15);
	}

	/**
	 * 初始化视图
	 * */
	private void initData() {
		llSubType = (LinearLayout) rootView.findViewById(R.id.ll_sub_type);						
		tvCarCount = (TextView) rootView.findViewById(R.id.tv_car_count);
		swipeLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_container);
		mListView = (SwipeListView) rootView.findViewById(R.id.listview);
		ivAddShopCar = (ImageView) rootView.findViewById(R.id.iv_shopping_car);
		tvMsg = (TextView) rootView.findViewById(R.id.tv_msg);
		tvDes =(TextView)rootView.findViewById(R.id.tv_desc);
		tvDes.setText(this.getResources().getString(R.string.msg_empty_data));
		//数据为空
		viewEmpty = rootView.findViewById(R.id.ll_empty);
		flShop = rootView.findViewById(R.id.fl_shop);
		viewEmpty.setVisibility(View.GONE);
		
		ivAddShopCar.setOnClickListener(clickListener);
		
		swipeLayout.setOnRefreshListener(this);
		
		tvSearch = (TextView) rootView.findViewById(R.id.tv_search);
		etSearchWord = (EditText) rootView.findViewById(R.id.et_search_word);
		//软键盘 回车法检查
		etSearchWord.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter triggers a search, so the matching key-up does not
				// search again.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etSearchWord.getWindowToken(),0);
						//0.3s
						if (!bExitReady) {
							searchWord = etSearchWord.getText().toString().trim();
							CurrentPage = 1;
							etSearchWord.clearFocus();
							bFirst = false;		
							mListView.setHasMore(true);
							bFirst = false;
							arProducts.clear();
							// 正在显示的列表随之清空
							if(adapter != null) adapter.notifyDataSetChanged();
							adapter = null;
							if (!TextUtils.isEmpty(searchWord.trim())) {
								// exitHandler clears bExitReady after 300 ms, so repeated presses
								// inside that window are ignored.
								bExitReady = true;
								exitHandler.sendEmptyMessageDelayed(0, 300);
								//取消所有分类选中
								for (int i = 0; i < arRadioButton.size(); i++) {
									RadioButton rb = arRadioButton.get(i);
									rb.setChecked(false);
								}

								// The task only calls loadData, which posts a delayed message 17,
								// so the actual fetch still happens on ThreadGetListData.
								BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,	"") {
									@Override
									public void execute() {
										try {
											loadData("");
										} catch (Throwable e) {
											Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
										}
									}
								});
							}else{
								// With an empty word the list has already been cleared, but
								// nothing is fetched.
								Toast.makeText(getActivity(), getResources().getString(R.string.filed_home_search_hite), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});
		tvSearch.setOnClickListener(clickListener);
	}

	/**
	 * 加入购物车返回
	 * */
	private void setAddMyCar() {
		// Runs on the main thread through message 32; "success" is compared as the string "true",
		// and on failure the server's "msg" is shown instead.
		Map<String, Object> obj = myOrder.getObject();
		if (((String) obj.get("success")).equals("true")) {
			// Message 54 asks the app's cart handler to refresh with the new total.
			AppFruitsShop.getInstance().iMyCarCount += count;
			AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
			msg = this.getResources().getString(R.string.msg_add_my_shop_car_success);
			//清空
			CurrentPage = 1;
			saleNoList = "";
			numList = "";
			priceList = "";
			// Page 1 is reloaded at once, without the 800 ms delay of loadData, so the submitted
			// products show unchecked again.
			mHandler.sendEmptyMessage(17);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tvCarCount.setText("0");
				}
			});
		} else {
			msg = (String) obj.get("msg");
		}

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.ShowToast(getActivity(), msg);
			}
		});
	}

	/**
	 * 点击添加我的购物车
	 * */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_shopping_car:
				count = 0;
				saleNoList = "";
				numList = "";
				priceList = "";
				// arProducts is the list the adapter shows; adapter is null before the first page
				// or after a search
				ArrayList<HotSaleNoInfo> arList = arProducts;

				// Only items whose getBy() is true are collected; the first one starts each list
				// without a leading comma. For example, quantities 2 and 1 give numList "2,1" and
				// count 3.
				for (int i = 0; i < arList.size(); i++) {
					HotSaleNoInfo item = arList.get(i);
					if (item.getBy()) {
						if (TextUtils.isEmpty(saleNoList)) {
							saleNoList = item.getSaleno();
							numList = item.getCount() + "";
							count = item.getCount();
							priceList = item.getPrice();
						} else {
							saleNoList = saleNoList + "," + item.getSaleno();
							numList = numList + "," + item.getCount();
							priceList = priceList + "," + item.getPrice();
							count += item.getCount();
						}
					}
				}
				// With nothing checked, no order is sent and a toast explains why.
				if (TextUtils.isEmpty(saleNoList)) {
					Utils.ShowToast(getActivity(), getResources().getString(R.string.msg_my_car_product_empty));
				} else {
					mHandler.sendEmptyMessage(31);
				}
	 
				break;
			case R.id.tv_search:// 搜索

				// 自动隐藏键盘
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSearchWord.getWindowToken(),0);

				// 0.3s
				if (!bExitReady) {
					searchWord = etSearchWord.getText().toString().trim();
					CurrentPage = 1;
					etSearchWord.clearFocus();
					bFirst = false;		
					mListView.setHasMore(true);
					bFirst = false;
					arProducts.clear();
					// 正在显示的列表随之清空
					if(adapter != null) adapter.notifyDataSetChanged();
					adapter = null;
					if (!TextUtils.isEmpty(searchWord.trim())) {
						bExitReady = true;
						exitHandler.sendEmptyMessageDelayed(0, 300);
						BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0,	"") {
							@Override
							public void execute() {
								try {
									loadData("");
								} catch (Throwable e) {
									Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
								}
							}
						});
					}else{
						Toast.makeText(getActivity(), getResources().getString(R.string.filed_home_search_hite), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
	/**
	 * Its only job is to clear bExitReady 300 ms after a search starts.
	 */
	private Handler exitHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				bExitReady = false;
				break;
			}
		};
	};

	/**
	 * 
	 * 点击分类
	 * 
	 * */
	private View.OnClickListener onSubTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The view id is the button's index, set in setShopType, so it selects both the
			// arClass entry and the matching radio button.
			int id = v.getId();
			CurrentPage = 1;
			mListView.setHasMore(true);
			bReset = false;
			bFirst = false;
			searchWord = "";
			etSearchWord.setText("");
			// The checked-product counter starts again at zero because the new list has nothing
			// checked.
			tvCarCount.setText("0");
			for (int i = 0; i < arRadioButton.size(); i++) {
				RadioButton rb = arRadioButton.get(i);
				// loadData runs once, only for the clicked button; every other button is
				// unchecked.
				if (i == id) {
					classId = arClass.get(i).getClasscode();
					loadData("");
					rb.setChecked(true);
				} else
					rb.setChecked(false);
			}
		}
	};

	/**
	 * 
	 * 商店分类
	 * */
	ArrayList<LargeClassInfo> arClass = new ArrayList<LargeClassInfo>();
	private SparseArray<RadioButton> arRadioButton = new SparseArray<RadioButton>();

	@SuppressLint("InflateParams")
	private void setShopType() {
		// With no classes no buttons are built and no product list is ever requested.
		if (LargeClassList.size() != 0) {			
			LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params_rb.gravity = Gravity.CENTER;			

			// arClass is replaced by the fetched list, so button indexes match arClass positions.
			arClass = LargeClassList.getArray();
			for (int i = 0; i < arClass.size(); i++) {
				LargeClassInfo item = arClass.get(i);

				RadioButton tempButton = (RadioButton) LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.view_radio_button, null);
				tempButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_shop_type));
				ColorStateList csl = getResources().getColorStateList(R.color.tab_selector_sub_type_color);
				tempButton.setTextColor(csl);

				tempButton.setText(item.getClassname());
				tempButton.setGravity(Gravity.CENTER);
				tempButton.setId(i);
				tempButton.setOnClickListener(onSubTypeClickListener);

				//默认选中第一个
				if (i == 0) {									
					// The first class becomes the default selection and its products are loaded
					// right away.
					classId = item.getClasscode();
					tempButton.setChecked(true);
					loadData("");
				}
				llSubType.addView(tempButton, params_rb);
				// Keyed by index, which equals the button's view id used in
				// onSubTypeClickListener.
				arRadioButton.put(i, tempButton);
			}
		}
	}

	/**
	 * 初始化商店列表数据
	 * */
	private ArrayList<HotSaleNoInfo> arProducts = new ArrayList<HotSaleNoInfo>();
	/**
	 * Called on the main thread through message 18. Page 1 replaces arProducts and builds a new
	 * adapter; later pages are appended to the existing one.
	 */
	private void setListData() {
		if (SalenoInfoListByLclass.size() != 0) {
			try {
				if (!bReset) {
					if (SalenoInfoListByLclass.size() == 0)
						return;

					if (CurrentPage == 1) {
						if (arProducts.size() >= 0)
							arProducts.clear();

						if (SalenoInfoListByLclass != null) {
							for (int i = 0; i < SalenoInfoListByLclass.size(); i++) {
								HotSaleNoInfo item = SalenoInfoListByLclass.get(i);
								SaleNo = item.getSaleno();
								arProducts.add(item);
							}

							// The adapter gets tvCarCount and this fragment so it can update the
							// counter and call eventClick for a row.
							adapter = new SubProductListtAdapter(getActivity(), arProducts, tvCarCount,this);
							AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
							animationAdapter.setAbsListView(mListView);
							mListView.setAdapter(animationAdapter);
							mListView.setAdapter(adapter);
							// Reaching the bottom moves to the next page; the reply reaches the
							// append branch below.
							mListView.setOnBottomListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CurrentPage++;
									loadData("");
								}
							});
							mListView.setOnItemClickListener(onItemClickListener);						
						}
					} else {
						if (SalenoInfoListByLclass != null) {
							// If the new page ends with the same saleno as the shown list, it is
							// treated as a repeat and paging stops instead of adding duplicates.
							HotSaleNoInfo temp = SalenoInfoListByLclass.get(SalenoInfoListByLclass.size() - 1);
							HotSaleNoInfo temp1 = arProducts.get(arProducts.size() - 1);
							if (!temp.getSaleno().equals(temp1.getSaleno())) {
								for (int i = 0; i < SalenoInfoListByLclass.size(); i++) {
									HotSaleNoInfo item = SalenoInfoListByLclass.get(i);

									arProducts.add(item);
									SaleNo = item.getSaleno(); 
								}
								adapter.notifyDataSetChanged();
								if (SalenoInfoListByLclass.size() % 10 != 0) {
									getActivity().runOnUiThread(new Runnable() {										
										@Override
										public void run() {											

										}
									});
									
								}
							} else {
								// bRemove lets onRefresh bring the footer and paging back later.
								bRemove = true;
								mListView.setHasMore(false);
							}
						}
					}
				}
				// The bottom loading state is cleared after both the page-1 path and the append
				// path.
				mListView.onBottomComplete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private class ThreadGetData extends Thread {
		public ThreadGetData() {
		}
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			//商品分类
			LargeClassList = searchLargeClassList.getInstance();
			// A null reply only hides the dialog, so no category buttons appear.
			if (LargeClassList.getObject() == null) {
				mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(16);
			}
		}
	}

	private class ThreadGetListData extends Thread {
		public ThreadGetListData() {
		}
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				//商品
				if (TextUtils.isEmpty(searchWord)) {
					// The offset is sent as a string, for example "0" for page 1 and "10" for page
					// 2.
					SalenoInfoListByLclass = searchSalenoInfoListByLclass.getInstance(classId,(Integer.toString((CurrentPage - 1) * 10)));
				} else {
					SalenoInfoListByLclass = searchSalenoInfoListByLclass.getInstance("",
							searchWord, (Integer.toString((CurrentPage - 1) * 10)));
				}
				
				// An empty first page swaps the list for the empty view; an empty later page keeps
				// the list, and no message 18 follows.
				if (SalenoInfoListByLclass == null || SalenoInfoListByLclass.size() <= 0) {
					if (CurrentPage == 1) {
						mHandler.post(new Runnable() {
							public void run() {
								viewEmpty.setVisibility(View.VISIBLE);
								flShop.setVisibility(View.GONE);
							}
						});
					}
					mHandler.sendEmptyMessage(2);
					return;
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
				return;
			} finally {
				// This runs on every path, including the early returns, so the loading dialog is
				// always hidden.
				mHandler.sendEmptyMessage(2);
			}

			// Shows the list container again, which a previous empty result may have hidden.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					viewEmpty.setVisibility(View.GONE);
					flShop.setVisibility(View.VISIBLE);
				}
			});
			
			mHandler.sendEmptyMessage(18);
		}
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		private Intent intent;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes arProducts directly; the detail screen gets the saleno and
			// ispreorder "Y".
			HotSaleNoInfo item = arProducts.get(position);
			Bundle bundle = new Bundle();
			String ispreorder = "Y"; 
			bundle.putString("ispreorder", ispreorder);
			bundle.putString("saleno", item.getSaleno());
			Intent intent = new Intent(getActivity(), ActProductDetail.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * Every load goes through here: message 17 fires 800 ms later, and ThreadGetListData reads
	 * CurrentPage, classId and searchWord as they are at that moment.
	 */
	private void loadData(String url) {
		mHandler.sendEmptyMessageDelayed(17, 800);
	}
	
	private class ThreadAddMyCar extends Thread {
		public ThreadAddMyCar() {
		}
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			// The order carries the app's employee number and phone number with the three comma
			// lists built in the cart click handler.
			myOrder = addOrder.getInstance(27,AppFruitsShop.getInstance().employeeno,AppFruitsShop.getInstance().PhoneNumber,saleNoList, numList,priceList);
			if (myOrder.getObject() == null)
				mHandler.sendEmptyMessage(2);
			else
				mHandler.sendEmptyMessage(32);
		}
	}

	/**
	 * 初始化数据
	 * */
	@Override
	public void bindData() {

	}

	/**
	 * 刷新回调
	 * */
	@Override
	public void onRefresh() {
		// The reload starts 2 s after the pull, and loadData adds another 800 ms before the fetch.
		new Handler().postDelayed(new Runnable(){   
            public void run() {    
				CurrentPage = 1;
				SaleNo = "";		
				// Undoes the end-of-list state set in setListData when a repeated page was
				// detected.
				if (bRemove) {
					bRemove = false;
					mListView.setFooterVisible(true);
					mListView.setHasMore(true);
				}
				BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
					@Override
					public void execute() {
						try {
							loadData("");
						} catch (Throwable e) {
							Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
						}
					}
				});
        	}
		}, 2000);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void eventClick() {
		
	}

	// 打开商品详情
	@Override
	public void eventClick(View view) {
		// The adapter stores the row position in the view id, so it indexes arProducts.
		HotSaleNoInfo item = arProducts.get(view.getId());
		Bundle bundle = new Bundle();
		String ispreorder = "Y"; 
		bundle.putString("ispreorder", ispreorder);
		bundle.putString("saleno", item.getSaleno());
		Intent intent = new Intent(getActivity(), ActProductDetail.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void eventPayChangeClick(View view) { 
		
	}
	
	@Override
	public void eventViewOrderClick(View view, int type) {
		
	}

	@Override
	public void eventViewAS(View view, int type) {

	}


	@Override
	public void eventViewASView(View view, int type) {

	}
}
