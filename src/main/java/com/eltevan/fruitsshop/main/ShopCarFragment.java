/*
 * Shows the shopping cart: it loads the general cart and, for usertype "1001", a second shop cart
 * on worker threads, then fills list views, totals the prices and adds the quantities into the
 * app-wide iMyCarCount. Control passes through mHandler: message 27 starts ThreadGetData, which
 * sends 28 so setData runs on the main thread; message 33 starts ThreadShopGetData, which sends 34
 * for setShopData. Boolean flags shared by the handlers, threads, broadcast receiver and lifecycle
 * methods keep fetches and recounts from repeating. initData reads rootView, so setContentView
 * must inflate it first, and the receiver registered in initView is unregistered in onDestroyView.
 */
package com.eltevan.fruitsshop.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActMain;
import com.eltevan.fruitsshop.ActOrderSubmit;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.Interface.ShopClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.CardsAnimationAdapter;
import com.eltevan.fruitsshop.adapter.MyCarListAdapter;
import com.eltevan.fruitsshop.adapter.MyShopCarListAdapter;
import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.ctrl.MyListView;
import com.eltevan.fruitsshop.product.ActProductDetail;
import com.eltevan.fruitsshop.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 购物车
 *
 */
public class ShopCarFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, EventClick, ShopClick {
	/**
	 * Action the update receiver listens for; a broadcast with this action reloads the cart only
	 * when its "update" extra equals "update".
	 */
	public static String UPDATE_CHECK = "update_check";
	private Context mContext = null;
	ImageView ivGotoHome;
	ImageView ivAllDel;
	TextView tvTotal;
	ListView lvList;
	Button btnGenerBySubmit;
	Button btnShopBySubmit;
	Button btnBySubmit;
	/**
	 * General cart result, written by ThreadGetData on a worker thread and read by setData and
	 * setShopData on the main thread.
	 */
	searchCustomerCardList CustomerCardList;
	/**
	 * Shop cart result, fetched only for usertype "1001" by ThreadShopGetData and read by
	 * setShopData.
	 */
	searchCustomerCardList ShopCustomerCardList;
	public ShopCarFragment(){
		
	}
	/**
	 * mContext is set by this constructor, or by initView when the system recreated the fragment
	 * through the empty one; the home button's broadcast is sent through it.
	 */
	public ShopCarFragment(Context context){
		mContext = context;
		
	}
	
	@Override
	public void setContentView(ViewGroup container) {
		// Passing false means the layout is not attached to container here; container only
		// supplies layout parameters.
		rootView = mInflater.inflate(R.layout.fragment_shop_car, container, false);
	}

	@Override
	public void initView() {
		// A fragment recreated through the empty constructor has no context, so the host activity
		// is used.
		if (mContext == null)
			mContext = getActivity();
		AppFruitsShop.getInstance().iMyCarCount = 0;
		initData();
		 // 注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_CHECK);
		// Registered on the host activity; onDestroyView unregisters it from the same activity.
		getActivity().registerReceiver(mUpdateListReceiver, filter);
	}
	 
	@Override
	public void onStart() {
		super.onStart();
	}
	
	LinearLayout llGeneral;
	LinearLayout llGenerSubmit;
 	TextView tvGenerTotal;
	ImageView ivGenerAllDel;
	MyListView lvGenerList;
	LinearLayout llShopUser;
	LinearLayout llShop;
	LinearLayout llShopSubmit;
	LinearLayout llUser;
	MyShopCarListAdapter shopAdapter;
	MyListView lvShopList;
	TextView tvShopAllDel;
	View viewEmpty;
	MyCarListAdapter adapter;
	/**
	 * Looks up every view and wires the click listener, then picks the layout by usertype. Without
	 * an employeeno nothing is fetched: the count is zeroed and the empty view shown. Otherwise
	 * message 27 starts the general fetch, and for "1001" message 33 follows 1500 ms later to
	 * start the shop fetch.
	 */
	private void initData() {
		AppFruitsShop.getInstance().iMyCarCount = 0;
		ivGotoHome = (ImageView) rootView.findViewById(R.id.iv_goto_home);
		ivAllDel = (ImageView) rootView.findViewById(R.id.iv_all_delete);
		tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
		lvList = (ListView) rootView.findViewById(R.id.lv_list);
		viewEmpty =  rootView.findViewById(R.id.ll_empty);
		ivAllDel.setOnClickListener(clickListener);
		ivGotoHome.setOnClickListener(clickListener);
		llShopUser =  (LinearLayout) rootView.findViewById(R.id.ll_shop_user);
		llUser =  (LinearLayout) rootView.findViewById(R.id.ll_user);
		llGeneral =  (LinearLayout) rootView.findViewById(R.id.ll_general);
		llGenerSubmit =  (LinearLayout) rootView.findViewById(R.id.ll_gener_submit);

		llShop =  (LinearLayout) rootView.findViewById(R.id.ll_shop);
		llShopSubmit =  (LinearLayout) rootView.findViewById(R.id.ll_shop_submit);
		tvGenerTotal =  (TextView) rootView.findViewById(R.id.tv_gener_total);
		btnGenerBySubmit = (Button) rootView.findViewById(R.id.btn_gener_by_submit );
		btnShopBySubmit = (Button) rootView.findViewById(R.id.btn_shop_by_submit );
		btnBySubmit = (Button) rootView.findViewById(R.id.btn_by_submit);
		btnBySubmit.setOnClickListener(clickListener);
		btnGenerBySubmit.setOnClickListener(clickListener);
		btnShopBySubmit.setOnClickListener(clickListener);
		ivGenerAllDel =  (ImageView) rootView.findViewById(R.id.iv_general_all_delete);
		tvShopAllDel =  (TextView) rootView.findViewById(R.id.tv_shop_all_delete);
		ivGenerAllDel.setOnClickListener(clickListener);
		tvShopAllDel.setOnClickListener(clickListener);
		lvGenerList = (MyListView) rootView.findViewById(R.id.lv_gener_list);
		lvShopList = (MyListView) rootView.findViewById(R.id.lv_shop_list);
				
		// Usertype "1001" shows the shop section and also loads the shop cart; for other types
		// both user sections stay hidden until setData shows llUser for "1000".
		if("1001".equals(AppFruitsShop.getInstance().usertype)){
			llUser.setVisibility(View.GONE);
			llShopUser.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
				AppFruitsShop.getInstance().iMyCarCount = 0;
				AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
				viewEmpty.setVisibility(View.VISIBLE);
			}else{
				mHandler.sendEmptyMessage(27);
				mHandler.sendEmptyMessageDelayed(33, 1500);
			}
		}
		else{
			llShopUser.setVisibility(View.GONE);
			llUser.setVisibility(View.GONE);
			if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
				AppFruitsShop.getInstance().iMyCarCount = 0;
				AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
				viewEmpty.setVisibility(View.VISIBLE);
			}else{
				mHandler.sendEmptyMessage(27);
			}
		}
		
	}
	
	
	@Override
	public void bindData() {

	}
	
	
	/**
	 * Created on the thread that builds the fragment, so handleMessage and every runnable posted
	 * to it run there; the worker threads use it to reach the views.
	 */
	private Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(android.os.Message msg) {
	        switch (msg.what) {
	        // Messages 1 and 2 show and hide the loading dialog; the threads send 2 on several
	        // paths so the dialog is hidden on each of them.
	        case 1:
	        	showLoading(getActivity(), "");
	            break;
	        case 2:
	            hideLoading();
	            break;
	        case 27:
	        	// bExitReady and bFirst together make message 27 start at most one ThreadGetData.
	        	// Another can start only after both are cleared by onResume, a submit, a delete, an
	        	// update broadcast or exitHandler message 0.
	        	if (bExitReady == false) {
	        		exitHandler.sendEmptyMessageAtTime(0, 500);
	        		if(bFirst==false){
	            		bFirst = true;
	            		ThreadGetData getData = new ThreadGetData();
	            		getData.start();
	            	}
	        		bExitReady = true;
				}
	            break;
	        case 28:
	        	 // The only place setData is called, so it always runs on this handler's thread
	        	 // after ThreadGetData finishes.
	        	 setData();
	        	 break;
	        case 33:
        		// usertype is checked again because it is read when the delayed message arrives,
        		// 1500 ms after it was sent.
        		if("1001".equals(AppFruitsShop.getInstance().usertype)){
        			ThreadShopGetData getShopData = new ThreadShopGetData();
        			getShopData.start();
        		}
        		break;
	        case 34:
	        	// bShopReady keeps a second 34 from rebuilding the shop list until exitHandler
	        	// message 54 clears it.
	        	if(bShopReady==false){
	        		bShopReady = true;
	        		setShopData();
	        		exitHandler.sendEmptyMessageAtTime(54, 300);
	        	}
	        	break;
	        }	       
	    };
	};
	
	
	/**
	 * With no shop result, shopHistories keeps its previous rows. Example: general items with
	 * quantities 2 and 3 plus one shop item with quantity 1 give iMyCarCount 6.
	 */
	private void setShopData(){
		if(ShopCustomerCardList!=null)
			shopHistories = ShopCustomerCardList.getArrayList();
		// The count is rebuilt as the sum of all quantities, those of the general cart's last
		// result included. Integer.parseInt throws on a non-integer orderqty.
		AppFruitsShop.getInstance().iMyCarCount = 0;
		for(int ii=0;CustomerCardList!=null&&ii<CustomerCardList.size();ii++)
			AppFruitsShop.getInstance().iMyCarCount += Integer.parseInt(CustomerCardList.get(ii).getOrderqty());
		for(int ii=0;ii<shopHistories.size();ii++){
        	CustomerCardItem item = shopHistories.get(ii);
        	AppFruitsShop.getInstance().iMyCarCount += Integer.parseInt(item.getOrderqty());
        }
		AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
		// A new adapter is built on every call; the fragment is passed in and implements
		// ShopClick, whose ShopCarClick opens a shop row's detail.
		shopAdapter = new MyShopCarListAdapter(getActivity(), shopHistories,ShopCarFragment.this);
		lvShopList.setAdapter(shopAdapter);
	}
 
	
	/**
	 * Copies the general rows and sums orderamount times orderqty as floats, keeping the running
	 * total as a string. Example: 12.5 × 2 and 3 × 1 give "28.0", shown as "¥28.00".
	 */
	private void setData(){
		mHandler.sendEmptyMessage(2);
		mHandler.sendEmptyMessage(2);
		mHandler.sendEmptyMessage(2);
		// With a null result, histories keeps the rows it already holds.
		if(CustomerCardList!=null)
		histories = CustomerCardList.getArrayList();
		
		String sTotal = "0";
        for(int i=0;i<histories.size();i++){
        	CustomerCardItem item = histories.get(i);
        	// Float.parseFloat throws NumberFormatException on a non-numeric orderamount or
        	// orderqty, and nothing in setData catches it.
        	sTotal = (Float.parseFloat(sTotal) + (Float.parseFloat(item.getOrderamount()) * Float.parseFloat(item.getOrderqty()))) + "";
        	// The count is added only on the first setData after the fragment is created or
        	// after the count was zeroed for a reload; other calls leave iMyCarCount unchanged.
        	if(bCountFirst==false)
        	AppFruitsShop.getInstance().iMyCarCount += Integer.parseInt(item.getOrderqty());
        }
        // Set after the loop so later calls to setData add nothing to the count until something
        // clears the flag.
        bCountFirst = true;
        try {
    		// setData already runs on the main thread, where runOnUiThread runs the task at once;
    		// a null activity throws here and is caught.
    		getActivity().runOnUiThread(new Runnable() {
        	    public void run() {
        	    	viewEmpty.setVisibility(View.GONE);
        	    }
        	});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        // Usertype "1000" fills llUser, tvTotal and lvList; every other type fills the general
        // section through tvGenerTotal and lvGenerList.
        if("1000".equals(AppFruitsShop.getInstance().usertype)){
        	try {
        		getActivity().runOnUiThread(new Runnable() {
            	    public void run() {
            	    	llUser.setVisibility(View.VISIBLE);
            	    }
            	});
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
            DecimalFormat   df   = new   DecimalFormat("0.00"); 
            // The "0.00" pattern always prints two decimals, so 28 becomes 28.00.
            tvTotal.setText("\uffe5" + df.format(Float.parseFloat(sTotal)));
            // The submit buttons later read adapter.getArray() to build the order, so this adapter
            // must exist before they are pressed.
            adapter = new MyCarListAdapter(getActivity(), histories, tvTotal, viewEmpty,ShopCarFragment.this);
            com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
            animationAdapter.setAbsListView(lvList);
            lvList.setAdapter(animationAdapter);
            lvList.setAdapter(adapter);
            
        	
        }else{
        	// Marks that the general cart was shown; ThreadShopGetData shows the empty view for an
        	// empty shop cart only while this is false.
        	bEx = true;
        	
            DecimalFormat   df   = new   DecimalFormat("0.00"); 
            tvGenerTotal.setText("\uffe5" + df.format(Float.parseFloat(sTotal)));
            adapter = new MyCarListAdapter(getActivity(), histories, tvGenerTotal, viewEmpty,ShopCarFragment.this);
            com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter animationAdapter = new CardsAnimationAdapter(adapter);
            animationAdapter.setAbsListView(lvGenerList);
            lvGenerList.setAdapter(animationAdapter);
            lvGenerList.setAdapter(adapter);
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		bExitReady = false;
		bFirst = false;
		if("1001".equals(AppFruitsShop.getInstance().usertype)){
			llUser.setVisibility(View.GONE);
			llShopUser.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
				AppFruitsShop.getInstance().iMyCarCount = 0;
				AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
				viewEmpty.setVisibility(View.VISIBLE);
			}else{
				mHandler.sendEmptyMessage(27);
				mHandler.sendEmptyMessageDelayed(33, 1500);
				
			}
		}else{
			llShopUser.setVisibility(View.GONE);
			llUser.setVisibility(View.GONE);
			if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
				AppFruitsShop.getInstance().iMyCarCount = 0;
				AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
				viewEmpty.setVisibility(View.VISIBLE);
			}else{
				mHandler.sendEmptyMessage(27);
			}
		}
	}
	
	
	
	@Override 
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  
            long arg3) { 

    }

	/**
	 * Type 0 clears the general cart (whose prompt depends on usertype); any other value clears
	 * the shop cart. On confirmation a worker thread sends the request through addOrder and posts
	 * the result handling back to mHandler.
	 */
	private void DeleteAll(final int Type){
		String msg;
		if(Type==0){
			if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
				msg = getResources().getString(
						R.string.msg_by_car_delete_gener_all_title);
			}else{
				msg = getResources().getString(
						R.string.msg_by_car_delete_all_title);
			}
		}else{
			msg = getResources().getString(
					R.string.msg_by_car_delete_shop_all_title);
		}
		DialogBasic.Builder builder = new DialogBasic.Builder(
				getActivity());
		builder.setTitle(R.string.msg_dialog_title)
				.setMessage(msg)
				.setPositiveButton(R.string.filed_dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								new Thread() {
									public void run() {
										// The loading dialog is shown and the count zeroed before
										// the request result is known.
										mHandler.sendEmptyMessage(1);
										AppFruitsShop.getInstance().iMyCarCount = 0;
										AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
										if(Type==0){
											addOrder order = addOrder
													.getInstance(
															37,
															AppFruitsShop.getInstance().employeeno,
															true);
											// A null result shows no message; only the loading
											// dialog is hidden.
											if (order.getObject() != null) {
												final Map<String, Object> obj = order
														.getObject();
												// The clear counts as done only when the "success"
												// entry is the string "true"; otherwise the server's
												// "msg" is shown as a toast.
												if (((String) obj.get("success"))
														.equals("true")) {
													mHandler.post(
															new Runnable() {
																public void run() {
																	// Cleared so the next 27 fetches again, the next
																	// setData counts the rows again and the next 34
																	// rebuilds the shop list.
																	bFirst = false;
																	bCountFirst = false;
																	bEx = false;
															    	bShopReady = false;
																	histories.clear();
																	shopHistories.clear();
																	if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
																		adapter = null;
																		llUser.setVisibility(View.GONE);
																		llShopUser.setVisibility(View.VISIBLE);
																		
																		if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
																			viewEmpty.setVisibility(View.VISIBLE);
																		}else{
																			mHandler.sendEmptyMessage(27);
																			mHandler.sendEmptyMessageDelayed(33, 1500);
																			
																		}
																	}else{
																		viewEmpty
																			.setVisibility(View.VISIBLE);
																		tvTotal.setText("");
																		Utils.ShowToast(
																			mContext,
																			(String) obj.get("msg"));
																	}
																}
															});
												}else
													mHandler.post(
															new Runnable() {
																@Override
																public void run() {
																	Utils.ShowToast(
																			mContext,
																			(String) obj
																					.get("msg"));
																}
															});
												}
											// Sent after the result runnable was posted, so the
											// dialog is hidden after that runnable has run.
											mHandler.sendEmptyMessage(2);
										}else{
											addOrder order = addOrder
													.getInstance(
															36,
															AppFruitsShop.getInstance().employeeno,
															true);
											if (order.getObject() != null) {
												final Map<String, Object> obj = order
														.getObject();
												if (((String) obj.get("success"))
														.equals("true")) {
													mHandler.post(
															new Runnable() {
																public void run() {
																	// bExitReady is cleared here too, so the 27 sent
																	// below passes its gate at once.
																	bEx = false;
																	bFirst = false;
																	bCountFirst = false;
																	bExitReady = false;
															
																	histories.clear();
																	shopHistories.clear();
																	// Notified while the list is empty so the shop list
																	// shows no rows before the adapter is dropped.
																	shopAdapter.notifyDataSetChanged();
																	shopAdapter = null;
																	if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
																		llUser.setVisibility(View.GONE);
																		llShopUser.setVisibility(View.VISIBLE);
																		lvShopList.setVisibility(View.GONE);
																		llShop.setVisibility(View.GONE);
																		llShopSubmit.setVisibility(View.GONE);
																		
																		if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
																			viewEmpty.setVisibility(View.VISIBLE);
																		}else{
																			mHandler.sendEmptyMessage(27);
																			mHandler.sendEmptyMessageDelayed(33, 1500);
																			
																		}
																	}else{
																		viewEmpty
																			.setVisibility(View.VISIBLE);
																		tvTotal.setText("");
																		Utils.ShowToast(
																			mContext,
																			(String) obj.get("msg"));
																	}
																}
															});
												}else
													mHandler.post(
															new Runnable() {
																@Override
																public void run() {
																	Utils.ShowToast(
																			mContext,
																			(String) obj
																					.get("msg"));
																}
															});
												}
											
											mHandler.sendEmptyMessage(2);
										}
									}
								}.start();
							}
						})
				.setNegativeButton(R.string.filed_dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						}).show();
	}

	/**
	 * Backs the general list; row positions and view ids index into it, and it is replaced or
	 * cleared only on the main thread.
	 */
	private ArrayList<CustomerCardItem> histories = new ArrayList<CustomerCardItem>();
	/**
	 * Backs the shop list, indexed by view id in ShopCarClick.
	 */
	private ArrayList<CustomerCardItem> shopHistories = new ArrayList<CustomerCardItem>();
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row position is used directly as an index into histories.
			CustomerCardItem item = histories
					.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("saleno", item.getSaleno());
			bundle.putString("type", "0");
			Intent intent = new Intent(getActivity(),ActProductDetail.class);
			intent.putExtras(bundle);
			// Request code 100 makes onActivityResult reload the cart when the detail screen
			// returns data.
			startActivityForResult(intent,100);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intTemp = null;
			switch (v.getId()) {
			case R.id.iv_general_all_delete:
				DeleteAll(0);
				break; 
			case R.id.btn_gener_by_submit:
			case R.id.btn_by_submit:
				// Gates cleared so the 27 sent after returning from the order screen fetches
				// again.
				bExitReady = false;
				bFirst = false;
				Intent intent = new Intent();
				intent.putExtra("type", "0");
    			intent.setClass(getActivity(), ActOrderSubmit.class);
    			// Type "0" marks the general cart and "1" the shop cart; the rows sent under
    			// "listobj" come from the adapter's array.
    			intent.putExtra("listobj", adapter.getArray());
    			startActivityForResult(intent, 1000);
				break;
			case R.id.iv_shop_all_delete:
			case R.id.tv_shop_all_delete:
				DeleteAll(1);
				break;
			case R.id.btn_shop_by_submit:
				bExitReady = false;
				bFirst = false;
				Intent intent1 = new Intent();
				intent1.putExtra("type", "1");
				intent1.setClass(getActivity(), ActOrderSubmit.class);
				intent1.putExtra("listobj", shopAdapter.getArray());
    			startActivityForResult(intent1, 1000);
				break;
			case R.id.iv_all_delete:
				DeleteAll(0);
				break;
			case R.id.iv_goto_home:
				
				intTemp = new Intent();
				intTemp.putExtra("home", "home");
				intTemp.setAction(ActMain.HOME_CHECK);
				// Sent through mContext, which is set by the constructor or initView.
				mContext.sendBroadcast(intTemp);
				
				break;
			default:

				break;
			}
		}
	};

    private BroadcastReceiver mUpdateListReceiver = new BroadcastReceiver() {
        private String UPDATE = "update";
        private String MY_CAR = "myCar";

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(UPDATE);
            // The flag is set at once so a second update broadcast is ignored until message 0
            // clears it.
            if (TextUtils.equals(reason, UPDATE)&&bExitReady==false) {
            	bExitReady = true;
            	bEx = false;
            	// 27 fetches again only with bFirst clear, and setData counts the rows again
            	// only with bCountFirst clear, as the count starts from 0 here
            	bFirst = false;
            	bCountFirst = false;
            	// Counting starts from 0 because setData adds the rows again with bCountFirst
            	// cleared.
            	AppFruitsShop.getInstance().iMyCarCount = 0;
            	if("1001".equals(AppFruitsShop.getInstance().usertype)){
            		llUser.setVisibility(View.GONE);
					lvShopList.setVisibility(View.GONE);
					llShop.setVisibility(View.GONE);
					llShopSubmit.setVisibility(View.GONE);
					llShopUser.setVisibility(View.VISIBLE);
					
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
						viewEmpty.setVisibility(View.VISIBLE);
						AppFruitsShop.getInstance().iMyCarCount = 0;
						AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
					}else{
						mHandler.sendEmptyMessage(27);
						mHandler.sendEmptyMessageDelayed(33, 1500);
					}
				}else{
					llShopUser.setVisibility(View.GONE);
					llUser.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)){
						AppFruitsShop.getInstance().iMyCarCount = 0;
						AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
						viewEmpty.setVisibility(View.VISIBLE);
					}else{
						mHandler.sendEmptyMessage(27);
					}
				}
				// Message 0 is queued for uptime 300 ms, a time already past, so it sorts ahead of
				// the 27 sent above and clears bExitReady before 27 is handled.
				exitHandler.sendEmptyMessageAtTime(0, 300);
			}
		}
	};
	
	/**
	 * Runs the general cart query off the main thread, then posts the visibility changes and sends
	 * 28 so setData fills the list.
	 */
	private class ThreadGetData extends Thread {

        public ThreadGetData() {

        }

        public void run() {
        	// 开始下载
        	mHandler.sendEmptyMessage(1);
        	try {
        		CustomerCardList = 
        				searchCustomerCardList.getInstance(
        						33, 
        				AppFruitsShop.getInstance().employeeno);
					// 已切换到别的标签页(界面已不在)时不再更新
					if (getActivity() == null)
						return;
					// A null or empty result zeroes the count, updates the views by usertype and
					// returns before 28, so setData does not run and histories keeps its previous
					// rows.
					if (CustomerCardList == null||
							CustomerCardList.size() == 0) {
						AppFruitsShop.getInstance().iMyCarCount = 0;
						mHandler.sendEmptyMessageAtTime(2, 1000);
	        			if (!"1001".equals(AppFruitsShop.getInstance().usertype)) {
	        				
	        		        mHandler.post(new Runnable() {
	        		    	    public void run() {
	        		    	    	AppFruitsShop.getInstance().iMyCarCount = 0;
	        		    	     	AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
	        		    	    	viewEmpty.setVisibility(View.VISIBLE);
	        		    	    }
	        		    	});
	        		        
						} else {
							mHandler.post(new Runnable() {
			        	    public void run() {
			        	    	lvGenerList.setVisibility(View.GONE);
			        	    	llGeneral.setVisibility(View.GONE);
			        	    	llGenerSubmit.setVisibility(View.GONE);
			        	    }
			        	});
						}
						// The finally block still runs on this return, so the loading dialog is
						// hidden.
						return;
					}
				} catch (Exception ex) {
					// 注意要捕获对应解析过程抛出的异常信息
					mHandler.sendEmptyMessage(2);
					ex.printStackTrace();
				} finally {
					// Runs on every path; after an exception the thread goes on to show the list
					// and send 28, so setData uses whatever CustomerCardList holds.
					mHandler.sendEmptyMessage(2);
				}
        	// 购物车有数据或请求出错时继续显示列表
        	if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
        		mHandler.post(new Runnable() {
        			public void run() {
        				lvGenerList.setVisibility(View.VISIBLE);
        				llGeneral.setVisibility(View.GONE);
        				llGenerSubmit.setVisibility(View.VISIBLE);
        			}
        		});
        	}else{
        		mHandler.post(new Runnable() {
        			public void run() {
        				viewEmpty.setVisibility(View.GONE);
        			}
        		});
        	}
        	// Queued after the posted visibility runnables, so the list is visible before setData
        	// fills it.
        	mHandler.sendEmptyMessage(28);
        }
    }
    
    /**
     * Clears the gates: message 0 reopens message 27 and the update receiver, message 54 reopens
     * message 34.
     */
    @SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:
				bExitReady = false;
				break;
			case 54:
				bShopReady = false;
	        	break;
			}
		}
	};
    /**
     * Set when message 27 starts ThreadGetData; while true, 27 starts no new thread.
     */
    boolean bFirst = false;
    boolean bShopFirst = false;
    /**
     * Set after setData's first count; while true, setData leaves iMyCarCount unchanged.
     */
    boolean bCountFirst = false;
    /**
     * Set when setData shows the general cart for a usertype other than "1000"; cleared by a
     * delete or an update broadcast.
     */
    boolean bEx = false;
    /**
     * Gate for message 27 and the update receiver, set when either runs and cleared by exitHandler
     * message 0, onResume or a submit.
     */
    boolean bExitReady = false;
    /**
     * Gate for message 34, cleared by exitHandler message 54 or a general delete.
     */
    boolean bShopReady = false;
    /**
     * Runs the shop cart query for usertype "1001" only; an empty result hides the shop section,
     * otherwise it is shown and 34 builds the list.
     */
    private class ThreadShopGetData extends Thread {

        public ThreadShopGetData() {

        }

        public void run() {
        	if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
        	// 开始下载
        	try {
        		ShopCustomerCardList = 
        				searchCustomerCardList.getInstance(
        						28, 
        				AppFruitsShop.getInstance().employeeno);
					// 已切换到别的标签页(界面已不在)时不再更新
					if (getActivity() == null)
						return;
					if (ShopCustomerCardList == null||
							ShopCustomerCardList.size() == 0) {
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(2);
	        			mHandler.post(new Runnable() {
	        				public void run() {
	        					
	        					// The empty view appears only when the general cart was not shown
	        					// since the last reset.
	        					if(bEx==false){
		        					viewEmpty.setVisibility(View.VISIBLE);
		        					AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
		        				}
	        					AppFruitsShop.getInstance().getMyCarHandler().sendEmptyMessage(54);
	        					
	        					lvShopList.setVisibility(View.GONE);
	        					llShop.setVisibility(View.GONE);
	        					llShopSubmit.setVisibility(View.GONE);
	        		    	}
	        		   	});
						return;
					}
				}catch (Exception ex) {
					// 注意要捕获对应解析过程抛出的异常信息
					mHandler.sendEmptyMessage(2);
					ex.printStackTrace();
				} finally {
					mHandler.sendEmptyMessage(2);
					mHandler.sendEmptyMessage(2);
				}
			// 有数据或请求出错时继续显示列表
			mHandler.post(new Runnable() {
				public void run() {
					lvShopList.setVisibility(View.VISIBLE);
					llShop.setVisibility(View.VISIBLE);
					llShopSubmit.setVisibility(View.VISIBLE);
				}
			});
			// Queued after the posted runnable, so the shop section is visible before setShopData
			// fills it.
			mHandler.sendEmptyMessage(34);
			}
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUpdateListReceiver != null) {
            // Pairs with the registration in initView on the same activity.
            getActivity().unregisterReceiver(mUpdateListReceiver);
        }
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only detail results (code 100) are handled; after a submit (code 1000) onResume does the
		// reload.
		switch (requestCode) {

		case 100:
 
			if (data != null) {
				 try {
					histories.clear();
					mHandler.sendEmptyMessage(27);
				  } catch (Exception ex) {
					  ex.printStackTrace();
				  } 
				
			}
			break;
		}
	}
	@Override
	public void eventClick(View view) {
		// The clicked view's id is taken as the row index into histories.
		CustomerCardItem item = histories
				.get(view.getId());
		Bundle bundle = new Bundle();
		bundle.putString("saleno", item.getSaleno());
		bundle.putString("type", "0");
		Intent intent = new Intent(getActivity(),ActProductDetail.class);
		intent.putExtras(bundle);
		startActivityForResult(intent,100);
	}

	@Override
	public void eventClick() {
		
		
	}
	@Override
	public void eventViewOrderClick(View view, int type) {
		
	}
	@Override
	public void eventViewAS(View view, int type) {
		
	}
	@Override
	public void ShopCarClick(View view) {
		// The clicked view's id is taken as the row index into shopHistories.
		CustomerCardItem item = shopHistories
				.get(view.getId());
		Bundle bundle = new Bundle();
		bundle.putString("saleno", item.getSaleno());
		bundle.putString("type", "0");
		Intent intent = new Intent(getActivity(),ActProductDetail.class);
		intent.putExtras(bundle);
		startActivityForResult(intent,100);
		
	}
	@Override
	public void eventViewASView(View view, int type) {
		
		
	}
	@Override
	public void eventPayChangeClick(View view) {
		
	}
}
