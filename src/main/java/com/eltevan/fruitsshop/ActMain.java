/*
 * Hosts the app's main screen. A row of radio-button tabs swaps fragments into main_content and
 * reshapes a shared title bar through initTitle. Background threads fetch delivery info, delivery
 * modes, coupon rules, deposit data and cart contents; each stores its result in a field of this
 * activity and posts a message to mHandler, which applies the result on the main thread to the
 * AppFruitsShop singleton, preferences or the cart badge. A HOME_CHECK broadcast lets other
 * screens switch tabs, recount the cart or refresh the title, and MyCarHandler, handed to the
 * singleton in onCreate, lets them show or hide the badge. Location results update the singleton's
 * address fields, may offer once to switch the saved city, and report position through
 * assignOrder.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.android.pushservice.PushManager;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.location.service.AMapLocationService;
import com.eltevan.fruitsshop.api.cs.assignOrder;
import com.eltevan.fruitsshop.api.cs.searchCouponrule;
import com.eltevan.fruitsshop.api.cs.searchCustomerCardList;
import com.eltevan.fruitsshop.api.cs.searchDeliverInfo;
import com.eltevan.fruitsshop.api.cs.searchDeliveryModeList;
import com.eltevan.fruitsshop.api.cs.searchSrDeposit;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.main.BBSFragment;
import com.eltevan.fruitsshop.main.BShopFragment;
import com.eltevan.fruitsshop.main.BaseActivity;
import com.eltevan.fruitsshop.main.HomeFragment;
import com.eltevan.fruitsshop.main.HomeFragmentList;
import com.eltevan.fruitsshop.main.MazaiFragment;
import com.eltevan.fruitsshop.main.MineFragment;
import com.eltevan.fruitsshop.main.MineFragment_new;
import com.eltevan.fruitsshop.main.RankFragment;
import com.eltevan.fruitsshop.main.ShopCarFragment;
import com.eltevan.fruitsshop.main.ShopFragment;
import com.eltevan.fruitsshop.mazai.ActDepositList;
import com.eltevan.fruitsshop.product.ActAddComment;
import com.eltevan.fruitsshop.shop.ActPeisongOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Passes itself to locationService.registerListener in onStart, so location results come back
 * through onLocationChanged at the end of this class.
 */
public class ActMain extends BaseActivity implements AMapLocationListener {
	/**
	 * Broadcast action that mSubKeyEventReceiver is registered for; the sender puts the reason
	 * ("home", "myCar", "show" or "login") in the "home" string extra.
	 */
	public static String HOME_CHECK = "home_check";
	/**
	 * One-shot guard for the city-switch prompt. The first successful location result clears it,
	 * so at most one prompt appears per ActMain instance.
	 */
	boolean bChange = true;

	RadioButton rbHome, rbRank, rbShop, rbShopCar, rbMine, rbBBS,rbMazai;
	HomeFragmentList homeFragmentList = null;
	private HomeFragment homeFragment = null;
	private RankFragment rankFragment = null;
	private MineFragment mineFragment = null;
	private MineFragment_new mineFragment_new = null;
	private BBSFragment bbsFragment = null;
	private ShopCarFragment shopCarFragment = null;
	private MazaiFragment mazaiFragment = null;
	private ShopFragment shopFragment = null;
	private BShopFragment BshopFragment = null;
	private RadioGroup mainTab = null;
	/**
	 * Tap guard, not an exit flag: setCheck sets it when a tab is switched, and exitHandler clears
	 * it 300 ms later. While it is true, further tab taps are reverted.
	 */
	boolean bExitReady = false;
	/**
	 * Current tab: 0 home, 1 rank, 2 shops, 3 shopping car, 4 my, 5 bbs, 6 mazai. It is read at
	 * click time by the title's right-button listener and by the "login" branch of the receiver.
	 */
	int mIndex = 0;
	
	EditText etSearch;
	TextView tvSearch;
	TextView tvLeft;
	TextView tvRight;
	ImageView ivSharp;
	searchSrDeposit mazai;
	// 城市
	TextView tvCity;
	FrameLayout flShopCar;
	TextView tvCarCount;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Decimal strings from the latest location result. They are copied to the singleton and passed
	 * to assignOrder along with srid.
	 */
	String Latitude;
	String Longitude;
	searchCouponrule Couponrule;
	searchDeliverInfo DeliverInfo;
	searchDeliveryModeList DeliveryModeList;
	searchCustomerCardList CustomerCardList;
	searchCustomerCardList ShopCustomerCardList;
	/**
	 * Created in onCreate and registered with AppFruitsShop, so code outside this activity can
	 * post what 54 (refresh the badge) or what 65 (refresh the title).
	 */
	MyCarHandler myCarHandler;

	/**
	 * Odd codes start a fetch thread and the next even code applies its result: 27/28 delivery
	 * info, 33/34 shop cart, 45/46 general cart, 55/56 delivery modes, 59/60 coupon rules, 61/62
	 * deposit. Code 2, which every thread also sends, falls to default and does nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 27:
				ThreadGetData td = new ThreadGetData();
				td.start();
				break;
			case 28:
				setData();
				break;
			case 33:
				ThreadShopGetData shTd = new ThreadShopGetData();
				shTd.start();
				break;
			case 34:
				setShopData();
				break;
			case 45:
				ThreadGetGenerData myCar = new ThreadGetGenerData();
				myCar.start();
				break;
			case 46:
				setGenerData();
				break;
			case 55:
				ThreadGetDeliveryData getDeliveryData = new ThreadGetDeliveryData();
				getDeliveryData.start();
				break;
			case 56:
				setDeliveryData();
				break;
			case 59:
				ThreadGetCouponruleData couponruleData = new ThreadGetCouponruleData();
				couponruleData.start();
				break;
			case 60:
				setCouponruleData();
				break;
			case 61:
				ThreadGetMazaiData getMazi = new ThreadGetMazaiData();
				getMazi.start();
				break;
			case 62:
				setMazaiMenoy();
				break;
			default:
				break;
			}
		};
	};

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			setCheck(v);
		}
	};

	/**
	 * Handles HOME_CHECK broadcasts. The cart count is zeroed on every broadcast, then rebuilt by
	 * the fetch threads unless the reason is "myCar".
	 */
	private BroadcastReceiver mSubKeyEventReceiver = new BroadcastReceiver() {

		String HOME = "home";
		String MY_CAR= "myCar";
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra(HOME);
			// setGenerData and setShopData add into this counter rather than assign it, so it must
			// start at zero before a recount. Otherwise quantities would be counted twice.
			AppFruitsShop.getInstance().iMyCarCount =0;
			if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
				flShopCar.setVisibility(View.GONE);
			}else if(!TextUtils.equals(reason,MY_CAR)){
				if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
				mHandler.sendEmptyMessage(45);
				mHandler.sendEmptyMessage(33);
				}else {
					mHandler.sendEmptyMessage(45);
				}
			}
			// The reason picks the action. "home" selects the home tab, "myCar" selects the cart
			// tab, "show" only fixes tab visibility, and "login" refreshes the title when the my
			// tab (4) is showing.
			if (TextUtils.equals(reason, HOME)) {
				RadioButton rbSer = (RadioButton) findViewById(R.id.rb_home);
				// setCheck applies its 300 ms tap guard here too, so a broadcast arriving right
				// after a tap is reverted like a second tap.
				setCheck(rbSer);
				if (TextUtils.equals(AppFruitsShop.getInstance().usertype,"1001")) {
					RadioButton rbShop = (RadioButton) findViewById(R.id.rb_shops);
					rbShop.setVisibility(View.VISIBLE);
					} else {
					RadioButton rbShop = (RadioButton) findViewById(R.id.rb_shops);
					rbShop.setVisibility(View.GONE);
					}
			}else if (TextUtils.equals(reason, MY_CAR)) {
				RadioButton rbSer = (RadioButton) findViewById(R.id.rb_shopping_car);
				  // A "type" extra of "0" sets bWx, which makes the cart tab show a back button
				  // that leads to the my tab. Any other value clears it.
				  if (TextUtils.equals(intent.getStringExtra("type"),"0")) {
					  AppFruitsShop.getInstance().bWx = true;
				}else {
					AppFruitsShop.getInstance().bWx = false;
				}
				setCheck(rbSer);
			}else if (TextUtils.equals(reason, "show")) {
				if (TextUtils.equals(AppFruitsShop.getInstance().usertype,"1001")) {
				RadioButton rbShop = (RadioButton) findViewById(R.id.rb_shops);
				rbShop.setVisibility(View.VISIBLE);
				RadioButton rbBBS = (RadioButton) findViewById(R.id.rb_bbs);
				rbBBS.setVisibility(View.VISIBLE);
				} else {
				RadioButton rbShop = (RadioButton) findViewById(R.id.rb_shops);
				rbShop.setVisibility(View.GONE);
				RadioButton rbBBS = (RadioButton) findViewById(R.id.rb_bbs);
				rbBBS.setVisibility(View.VISIBLE);
				}
			}else if (TextUtils.equals(reason, "login") && mIndex == 4) {
				try {
					if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
						// Not logged in (empty employeeno) means right=true, which shows the
						// right-hand button; when logged in, the share area is hidden.
						initTitle(mIndex, false, true, getResources().getString(R.string.msg_mine_title));
					} else {
						initTitle(mIndex, false, false, getResources().getString(R.string.msg_mine_title));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				bExitReady = false;
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// The receiver is always registered in onCreate, so it is unregistered before the activity
		// goes away.
		if (mSubKeyEventReceiver != null) {
			unregisterReceiver(mSubKeyEventReceiver);
		}
		if (locationClient != null) {
			locationClient.onDestroy();// 销毁定位客户端。
			locationClient = null;
			locationOption = null;
		}
		
		// locationService is only set on the onStart that registers the listener. When it is
		// null, the call throws and the catch absorbs it.
		try {
			locationService.unregisterListener(this); // 注销掉监听
			locationService.stop(); // 停止定位服务
			AppFruitsShop.getInstance().bLocationFirst = false; // 下次启动重新注册定位
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById below; otherwise those lookups
		// return null.
		setContentView(R.layout.act_main);
		myCarHandler = new MyCarHandler();
		// Registering here makes this instance the target for what 54 and 65 messages for as long
		// as the singleton holds it.
		AppFruitsShop.getInstance().setMyCarHandler(myCarHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(HOME_CHECK);
		registerReceiver(mSubKeyEventReceiver, filter);
		
		// The shops tab appears only for usertype "1001"; the bbs tab is visible either way.
		if (!TextUtils.equals(AppFruitsShop.getInstance().usertype, "1001")) {
			RadioButton rbSer = (RadioButton) findViewById(R.id.rb_shops);
			rbSer.setVisibility(View.GONE);
			RadioButton rbBBS = (RadioButton) findViewById(R.id.rb_bbs);
			rbBBS.setVisibility(View.VISIBLE);
		}else {
			RadioButton rbBBS = (RadioButton) findViewById(R.id.rb_bbs);
			rbBBS.setVisibility(View.VISIBLE);
		}
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCarCount = (TextView) findViewById(R.id.tv_my_car_count);
		flShopCar = (FrameLayout) findViewById(R.id.fl_shop_car);
		tvSearch = (TextView) findViewById(R.id.tv_search);
		etSearch = (EditText) findViewById(R.id.et_search);
		tvSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActMain.this, ActSearch.class));
			}
		});
		etSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActMain.this, ActSearch.class));
			}
		});
		tvCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");
				Intent intent = new Intent(ActMain.this, ActCityList.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
			}
		});
		BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
		// The cart badge stays hidden without a logged-in employee number. The fetch threads in
		// intView are skipped in that case too.
		if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
			flShopCar.setVisibility(View.GONE);
		}
		// Wires the tabs, starts the data fetches and commits the first HomeFragment.
		intView();
		// Below KitKat the spacer at the top is hidden; initTitle repeats the same check each time
		// it runs.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View viewTop = findViewById(R.id.view_top);
			viewTop.setVisibility(View.GONE);
		}
		if (AppFruitsShop.getInstance().bTest) {
			PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY_TEST"); // 在百度开发者中心查询应用的API Key
		}else {
			PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY"); // 在百度开发者中心查询应用的API Key
		}
		// Coupon rules and deposit data are fetched at every launch, whether or not a user is
		// logged in.
		mHandler.sendEmptyMessage(59);
		mHandler.sendEmptyMessage(61);
		// A saved "orderId" preference reopens ActPeisongOrder with the saved warehouseid and
		// ispreorder values. FLAG_ACTIVITY_NEW_TASK places it in a separate task.
		if (!TextUtils.isEmpty(AppFruitsShop.getInstance().getPrefString("orderId"))) {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", AppFruitsShop.getInstance().getPrefString("orderId"));
            bundle.putString("warehouseid", AppFruitsShop.getInstance().getPrefString("warehouseid"));
            bundle.putString("ispreorder", AppFruitsShop.getInstance().getPrefString("ispreorder"));
            Intent mIntent = new Intent(this, ActPeisongOrder.class);  
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            mIntent.putExtras(bundle);  
            startActivity(mIntent);  
		}
		// The launch intent opens ActPushSubComment only when both "orderId" and "msg" are
		// non-empty. onNewIntent forwards any extras without this check.
		Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        	if (!TextUtils.isEmpty(bundle.getString("orderId")) && !TextUtils.isEmpty(bundle.getString("msg"))) {
        		 bundle.putString("orderId", bundle.getString("orderId"));
                 bundle.putString("msg", bundle.getString("msg"));
                 bundle.putInt("index", bundle.getInt("index"));
                 Intent intent = new Intent(this, ActPushSubComment.class);
                 intent.putExtras(bundle);
                 startActivity(intent);
             }
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// The city the user saved takes precedence; the last located City is shown only when no
		// city preference exists.
		if (TextUtils.isEmpty(AppFruitsShop.getInstance().getPrefString("city"))) {
			tvCity.setText(AppFruitsShop.getInstance().City);
		}else {
		tvCity.setText(AppFruitsShop.getInstance().getPrefString("city"));
		}
		// A marquee only scrolls while the TextView is selected and single-line; it repeats six
		// times before stopping.
		tvCity.setSelected(true);
		tvCity.setEllipsize(TruncateAt.MARQUEE);
		tvCity.setSingleLine(true);
		tvCity.setMarqueeRepeatLimit(6);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Binds the seven tab buttons to the shared click listener, hides the mazai tab, queues the
	 * startup fetches and shows HomeFragment.
	 */
	private void intView() {
		rbHome = (RadioButton) findViewById(R.id.rb_home);
		rbRank = (RadioButton) findViewById(R.id.rb_rank);
		rbShop = (RadioButton) findViewById(R.id.rb_shops);
		rbShopCar = (RadioButton) findViewById(R.id.rb_shopping_car);
		rbMine = (RadioButton) findViewById(R.id.rb_my);
		rbBBS = (RadioButton) findViewById(R.id.rb_bbs);
		rbMazai = (RadioButton) findViewById(R.id.rb_mazai); 
		rbMazai.setVisibility(View.GONE);
		rbHome.setOnClickListener(clickListener);
		rbRank.setOnClickListener(clickListener);
		rbShop.setOnClickListener(clickListener);
		rbShopCar.setOnClickListener(clickListener);
		rbMine.setOnClickListener(clickListener);
		rbBBS.setOnClickListener(clickListener);
		rbMazai.setOnClickListener(clickListener);
		
		// This branch reads usertype from preferences, while the receiver reads the singleton
		// field; the two must agree for the shop cart fetch (33) to run in both paths.
		if (!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
			if ("1001".equals(AppFruitsShop.getInstance().getPrefString("usertype"))) {
				mHandler.sendEmptyMessage(45);
				mHandler.sendEmptyMessage(33);
			}else {
				mHandler.sendEmptyMessage(45);
			}
			mHandler.sendEmptyMessage(27);
		}
		// Delivery modes are fetched even without a login, unlike delivery info (27), which needs
		// employeeno.
		mHandler.sendEmptyMessage(55);
		 homeFragment = new  HomeFragment(this);
		 // A plain commit is allowed here because onCreate runs before any instance state is
		 // saved.
		 getSupportFragmentManager().beginTransaction().replace(R.id.main_content,homeFragment).commit();
	}
	/**
	 * Stores the deposit of the first record. If the fetch left mazai null or failed, the catch
	 * leaves the earlier mazaiMenoy unchanged.
	 */
	private void setMazaiMenoy() {
		try{
			AppFruitsShop.getInstance().mazaiMenoy = mazai.get(0).getdeposite();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Publishes the coupon rule list to the singleton. A null Couponrule is absorbed by the catch,
	 * which keeps the previous list.
	 */
	private void setCouponruleData() {
		try{
			AppFruitsShop.getInstance().couponrule = Couponrule.getList();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Publishes the delivery modes to the singleton. A null DeliveryModeList is absorbed by the
	 * catch.
	 */
	private void setDeliveryData(){
		try {
			AppFruitsShop.getInstance().deliveryModes = DeliveryModeList.getList();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies srid, deliverstatus, delivertype and warehouseid into preferences so they survive a
	 * restart. It also copies srid, deliverstatus and delivertype into the singleton for immediate
	 * use by setCheck, initTitle and the location report.
	 */
	private void setData() {
		try {
			Map mObject = DeliverInfo.getmObject();
			if (mObject != null) {
				AppFruitsShop.getInstance().setPrefString("user_srid", (String) mObject.get("srid"));
				AppFruitsShop.getInstance().setPrefString("user_status", (String) mObject.get("deliverstatus"));
				AppFruitsShop.getInstance().setPrefString("delivertype", (String) mObject.get("delivertype"));
				AppFruitsShop.getInstance().setPrefString("warehouseid", (String) mObject.get("warehouseid"));
				AppFruitsShop.getInstance().srid = (String) mObject.get("srid");
				AppFruitsShop.getInstance().srStatus =  (String) mObject.get("deliverstatus");
				AppFruitsShop.getInstance().delivertype = (String) mObject.get("delivertype");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds each item's orderqty, parsed as a decimal integer, to iMyCarCount. For example, items
	 * with "2" and "3" on top of a general-cart total of 1 give 6, and the badge shows "6".
	 */
	private void setShopData() {
		ArrayList<CustomerCardItem> shopHistories = null;
		if (ShopCustomerCardList != null) {
			shopHistories = ShopCustomerCardList.getArrayList();
		}
		if (shopHistories != null) {
			for (int i = 0; i < shopHistories.size(); i++) {
				CustomerCardItem item = shopHistories.get(i);
				AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount
						+ Integer.parseInt(item.getOrderqty());
			}
		}
		// Shows the badge only when the total is positive. Hiding it is left to MyCarHandler (what
		// 54) and to the logged-out checks.
		if (AppFruitsShop.getInstance().iMyCarCount > 0) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					flShopCar.setVisibility(View.VISIBLE);
					tvCarCount.setText(Integer.toString(AppFruitsShop.getInstance().iMyCarCount));
				}
			});
		}
	}

	/**
	 * Same summation as setShopData for the general cart list. Here the badge update sits inside
	 * the null check, so a null list leaves the badge untouched.
	 */
	private void setGenerData() {
		ArrayList<CustomerCardItem> histories = null;
		if (CustomerCardList != null) {
			histories = CustomerCardList.getArrayList();
		}
		if (histories != null) {
			for (int i = 0; i < histories.size(); i++) {
				CustomerCardItem item = histories.get(i);
				AppFruitsShop.getInstance().iMyCarCount = AppFruitsShop.getInstance().iMyCarCount
						+ Integer.parseInt(item.getOrderqty());
			}
			if (AppFruitsShop.getInstance().iMyCarCount > 0) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						flShopCar.setVisibility(View.VISIBLE);
						tvCarCount.setText(Integer.toString(AppFruitsShop.getInstance().iMyCarCount));
					}
				});
			}
		}
	}

	/**
	 * Switches tabs with a 300 ms tap guard. A tap with bExitReady false clears every tab, starts
	 * the window and falls through to the switch below. A tap inside the window unchecks the
	 * tapped button, rechecks the tab for mIndex and returns. For example, tapping rank at 0 ms
	 * and my at 100 ms leaves rank shown; tapping my at 400 ms switches.
	 */
	private void setCheck(View v) {
		if (!bExitReady) {
			rbHome.setChecked(false);
			rbRank.setChecked(false);
			rbShop.setChecked(false);
			rbShopCar.setChecked(false);
			rbMine.setChecked(false);
			rbBBS.setChecked(false);
			rbMazai.setChecked(false);
			bExitReady = true;
			// Message 0 to exitHandler clears bExitReady, which ends the window.
			exitHandler.sendEmptyMessageDelayed(0, 300);
			AppFruitsShop.getInstance().strCache= "0";
		} else {
			// 快速连续点击时恢复当前页签的选中状态
			((RadioButton) v).setChecked(false);
			// Because mIndex has not changed yet, this restores the check mark on the tab that is
			// still showing.
			switch (mIndex) {
			case 0:
				RadioButton rbHome = (RadioButton) findViewById(R.id.rb_home);
				rbHome.setChecked(true);
				break;
			case 1:
				RadioButton rbRank = (RadioButton) findViewById(R.id.rb_rank);
				rbRank.setChecked(true);
				break;
			case 2:
				RadioButton rbSer = (RadioButton) findViewById(R.id.rb_shops);
				rbSer.setChecked(true);
				break;
			case 3:
				RadioButton rbCar = (RadioButton) findViewById(R.id.rb_shopping_car);
				rbCar.setChecked(true);
				break;
			case 4:
				RadioButton rbMy = (RadioButton) findViewById(R.id.rb_my);
				rbMy.setChecked(true);
				break;
			case 5:
				rbBBS.setChecked(true);
				break;
				case 6:
					rbMazai.setChecked(true);
					break;
			default:
				break;
			}
			return;
		}
		// Each case checks its button, sets mIndex, reconfigures the title and then replaces the
		// fragment in main_content.
		switch (v.getId()) {
			case R.id.rb_home:
					this.rbHome.setChecked(true);
					mIndex = 0;
					initTitle(mIndex, false,false,"");
					// Posting with a zero delay runs the fragment replace after the current click
					// handling returns, on the main looper.
					Handler handler_ = new Handler(Looper.getMainLooper());
					handler_.postDelayed(new Runnable() {
						@Override
						public void run() {

							homeFragment = new HomeFragment(ActMain.this);
							// commitAllowingStateLoss does not throw if the state was already
							// saved; in that case the change may be lost on restore.
							getSupportFragmentManager().beginTransaction().replace(R.id.main_content,homeFragment).commitAllowingStateLoss();;
						}
					}, 0);
				break;
			case R.id.rb_rank:
				this.rbRank.setChecked(true);
				initTitle(1, false,false, getResources().getString(R.string.msg_rank_title));
				mIndex = 1;
				Handler handler1 = new Handler(Looper.getMainLooper());
				handler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						rankFragment = new RankFragment(ActMain.this);
						ft.replace(R.id.main_content,rankFragment);
						ft.commitAllowingStateLoss();;

					}
				}, 0);

				break;
			case R.id.rb_mazai:
					rbMazai.setChecked(true);
					mIndex = 6;
					// Chooses among three titles. If delivertype is neither "1001" nor "0",
					// srStatus "1002" picks the first literal and anything else uses
					// filed_mazai_title. Otherwise the second literal is used: delivertype "1001"
					// gives the second literal, and so does delivertype "7" with srStatus "1002" →
					// first literal.
					if (!"1001".equals(AppFruitsShop.getInstance().delivertype) &&  !"0".equals(AppFruitsShop.getInstance().delivertype)) {
					   if ("1002".equals(AppFruitsShop.getInstance().srStatus)) {
						   initTitle(mIndex,false,false, "我是马夫");
					   }else {
						   initTitle(mIndex,false,false, getResources().getString(R.string.filed_mazai_title));
					   }
					}else {
						initTitle(mIndex,false,false, "我是马仔");
					}
					// Unlike the rank, shops and car cases, this fragment is built before the
					// post, so the posted Runnable captures the new instance through the field.
					mazaiFragment = new MazaiFragment(this);
					Handler handler6 = new Handler(Looper.getMainLooper());
					handler6.postDelayed(new Runnable() {
						@Override
						public void run() {
							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							ft.replace(R.id.main_content,mazaiFragment);
							ft.commitAllowingStateLoss();;

						}
					}, 0);

				break;
			case R.id.rb_bbs:
				rbBBS.setChecked(true);
				mIndex = 5;
				initTitle(mIndex, false,true,getResources().getString(R.string.filed_main_bbs_title));
				bbsFragment = new BBSFragment(this);
				Handler handler5 = new Handler(Looper.getMainLooper());
				handler5.postDelayed(new Runnable() {
					@Override
					public void run() {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.main_content,bbsFragment);
						ft.commitAllowingStateLoss();;

					}
				}, 0);
				break;
			case R.id.rb_shops:
				rbShop.setChecked(true);
				mIndex = 2;
				initTitle(2, false,false, getResources().getString(R.string.msg_shop_title));
				Handler handler2 = new Handler(Looper.getMainLooper());
				handler2.postDelayed(new Runnable() {
						@Override
						public void run() {
							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							shopFragment = new ShopFragment(ActMain.this);
							ft.replace(R.id.main_content, shopFragment);
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
							ft.commitAllowingStateLoss();;

						}
					}, 0);

				
				break;
			case R.id.rb_shopping_car:
				rbShopCar.setChecked(true);
				mIndex = 3;
				// bWx is consumed here: it shows the back button once and is cleared, so later
				// visits to the cart show no back button until a "myCar" broadcast with type "0"
				// sets it again.
				if (!AppFruitsShop.getInstance().bWx) {
					initTitle(mIndex, false,false,getResources().getString(R.string.msg_by_car_title));
					} else {
					AppFruitsShop.getInstance().bWx = false;
					initTitle(mIndex, true,false,getResources().getString(R.string.msg_by_car_title));
					// The back button routes through setCheck, so it is subject to the same 300 ms
					// tap guard as the tabs.
					tvLeft.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							RadioButton rbMy = (RadioButton) findViewById(R.id.rb_my);
							setCheck(rbMy);
						}
					});
				}
				Handler handler3 = new Handler(Looper.getMainLooper());
				handler3.postDelayed(new Runnable() {
						@Override
						public void run() {
							FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
							shopCarFragment = new ShopCarFragment(ActMain.this);
							ft.replace(R.id.main_content, shopCarFragment);
							ft.commitAllowingStateLoss();;
						}
					}, 0);


				break;
			case R.id.rb_my:
				rbMine.setChecked(true);
				mIndex = 4;
				initTitle(mIndex, false,false, getResources().getString(R.string.msg_mine_title));
				mineFragment_new = new MineFragment_new(this);
				Handler handler4 = new Handler(Looper.getMainLooper());
				handler4.postDelayed(new Runnable() {
					@Override
					public void run() {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						shopCarFragment = new ShopCarFragment(ActMain.this);
						ft.replace(R.id.main_content, mineFragment_new);
						ft.commitAllowingStateLoss();;

					}
				}, 0);

		
				break;
			default:
				break;
		}
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS by bit masking and leaves the other window flags
	 * intact; for on=false, flags &= ~bits removes only that bit.
	 */
	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Index 0 shows the home header. Any other index shows the generic header, with the back
	 * button controlled by left, the share area by right, and a title that is hidden when null.
	 * The right button's text depends on index, while its click action depends on mIndex at click
	 * time.
	 */
	public void initTitle(int index,boolean left,boolean right, String title) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View viewTop = findViewById(R.id.view_top);
			viewTop.setVisibility(View.GONE);
		}
		View llOther = findViewById(R.id.ll_other);
		View llHome = findViewById(R.id.ll_home);
		if (index > 0) {
			llHome.setVisibility(View.GONE);
			llOther.setVisibility(View.VISIBLE);
			tvLeft = (TextView) findViewById(R.id.tv_backup);
			if (!left) {
				tvLeft.setVisibility(View.GONE);
			}else {
				tvLeft.setVisibility(View.VISIBLE);
			}
			tvRight = (TextView) findViewById(R.id.tv_comment_send);
			ivSharp = (ImageView) findViewById(R.id.iv_share);
			// Tab 6 shows "明细" only when srStatus is "1003" and empty text otherwise; tab 4 shows
			// filed_reg; every other tab shows filed_send_fatie.
			if (index== 6) {
				if (!TextUtils.equals("1003", AppFruitsShop.getInstance().srStatus)) {
					tvRight.setText("");
				}else {
					tvRight.setText("明细");
				}
			}else if (index == 4) {
				tvRight.setText(getResources().getString(R.string.filed_reg));
			}else {
				tvRight.setText(getResources().getString(R.string.filed_send_fatie));
			}
			// For tab 4, opens ActLogin with type 3. Otherwise, a logged-out user goes to ActLogin
			// with type 0, and bNew is set unless on tab 6. A logged-in user on tab 6 goes to
			// ActDepositList; on any other tab, bNew is set and ActAddComment opens.
			tvRight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mIndex == 4) {
						Bundle bundle = new Bundle();
						bundle.putInt("type", 3);
						Intent intent = new Intent(getApplicationContext(), ActLogin.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}else {
					if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
						if (mIndex != 6) {
							AppFruitsShop.getInstance().bNew = true;
						}
						Bundle bundle = new Bundle();
						bundle.putInt("type", 0);
						Intent intent = new Intent(getApplicationContext(), ActLogin.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						if (mIndex== 6) {
							startActivity(new Intent(getApplicationContext(), ActDepositList.class));
						}else {
							AppFruitsShop.getInstance().bNew = true;
							startActivity(new Intent(getApplicationContext(), ActAddComment.class));
						}
					}
				}
				}
			});
			View viewRight = findViewById(R.id.ll_share);
			// right=true overrides left and turns the back button INVISIBLE, so it keeps its
			// space. The icon is hidden and only the text button shows.
			if (right) {
				tvLeft.setVisibility(View.INVISIBLE);
				viewRight.setVisibility(View.VISIBLE);
				tvRight.setVisibility(View.VISIBLE);
				ivSharp.setVisibility(View.GONE);
				ivSharp.setBackgroundResource(R.drawable.comment);
			}else {
				// With right=false, the share area is GONE if the back button is gone, and
				// INVISIBLE if the back button is showing, so the header keeps room on both sides.
				if (tvLeft.getVisibility() == View.GONE) {
					ivSharp.setVisibility(View.GONE);
					viewRight.setVisibility(View.GONE);
				}else {
					ivSharp.setVisibility(View.INVISIBLE);
					viewRight.setVisibility(View.INVISIBLE);
				}
			}
			TextView actTitle = (TextView) findViewById(R.id.tv_title);
			// An empty string still counts as a title: the view stays visible with no text. Only
			// null hides it.
			if (title == null) {
				actTitle.setVisibility(View.GONE);
			} else {
				actTitle.setVisibility(View.VISIBLE);
				actTitle.setText(title);
			}
		} else {
			// Index 0 shows the home header with the search and city views instead of the generic
			// title bar.
			llHome.setVisibility(View.VISIBLE);
			llOther.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InlinedApi")
	public void exitApp() {
		ContextThemeWrapper themedContext;
		// Holo dialog theme from Honeycomb on, with the older light theme before it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
		builder.setTitle(R.string.dialog_title_app_exit);
		builder.setMessage(R.string.dialog_msg_app_exit);
		builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppFruitsShop.getInstance().exit();
			}
		});
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for exit confirmation.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			try {
				exitApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Location registration happens once, gated by the app-level bLocationFirst, which the
		// registering ActMain clears again in onDestroy. That flag then takes the result of
		// registerListener. Later starts only redisplay the last located City.
		if (!AppFruitsShop.getInstance().bLocationFirst) {
			AppFruitsShop.getInstance().bLocationFirst = true;
			// -----------location config ------------
			locationService = ((AppFruitsShop) getApplication()).locationService;
			// 注册监听
			AppFruitsShop.getInstance().bLocationFirst = locationService.registerListener(this);
		    // The option must be set before start() so that the first request uses it.
		    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
			locationService.start();// 定位SDK
		} else {
			tvCity.setText(AppFruitsShop.getInstance().City);
		}
	}
	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putString("orderId", bundle.getString("orderId"));
            bundle.putString("msg", bundle.getString("msg"));
            bundle.putInt("index", bundle.getInt("index"));
            Intent i = new Intent(this, ActPushSubComment.class);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

	/**
	 * Passed to BDAutoUpdateSDK.uiUpdateAction in onCreate. Completion needs no further action
	 * here.
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
		@Override
		public void onCheckComplete() {
		}
	}

	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				AppFruitsShop.getInstance().Province = location.getProvince();
				AppFruitsShop.getInstance().City = location.getCity();
				AppFruitsShop.getInstance().District = location.getDistrict();
				Latitude = Double.toString(location.getLatitude());
				Longitude = Double.toString(location.getLongitude());
				AppFruitsShop.getInstance().Latitude = Latitude;
				AppFruitsShop.getInstance().Longitude = Longitude;
				if (bChange) {
					bChange = false;
					if (!AppFruitsShop.getInstance().City.contains(AppFruitsShop.getInstance().getPrefString("city"))) {
						bChange = false;
						String msg = "要切换为"+AppFruitsShop.getInstance().City+"吗?";
						new DialogBasic.Builder(ActMain.this).setTitle(R.string.msg_dialog_title).setMessage(msg)
								.setPositiveButton(R.string.filed_dialog_queren, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										AppFruitsShop.getInstance().setPrefString("city", AppFruitsShop.getInstance().City);
										tvCity.setText(AppFruitsShop.getInstance().City);
										tvCity.setSelected(true);
										tvCity.setEllipsize(TruncateAt.MARQUEE);
										tvCity.setSingleLine(true);
										tvCity.setMarqueeRepeatLimit(6);
									}
								}).setNegativeButton(R.string.filed_dialog_cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										
									}
								}).show();
					}
				}
				if (!TextUtils.isEmpty(Longitude) && !TextUtils.isEmpty(Latitude) && !TextUtils.isEmpty(AppFruitsShop.getInstance().srid)) {
					new Thread() {
						public void run() {
							assignOrder.getInstance(73, AppFruitsShop.getInstance().srid,
									Longitude, Latitude);
						}
					}.start();

				}
				if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
					for (int i = 0; i < location.getPoiList().size(); i++) {
						Poi poi = location.getPoiList().get(i);
						sb.append(poi.getName() + ";");
					}
				}
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().getPrefString("city"))) {
					tvCity.setText(location.getCity());
					tvCity.setSelected(true);
					tvCity.setEllipsize(TruncateAt.MARQUEE);
					tvCity.setSingleLine(true);
					tvCity.setMarqueeRepeatLimit(6);
				} else {
					tvCity.setText(AppFruitsShop.getInstance().getPrefString("city"));
					tvCity.setSelected(true);
					tvCity.setEllipsize(TruncateAt.MARQUEE);
					tvCity.setSingleLine(true);
					tvCity.setMarqueeRepeatLimit(6);
				}
				AppFruitsShop.getInstance().Street = location.getStreet();
			}
		}
	};

	/**
	 * Fetches delivery info for employeeno off the main thread. A null result or a null object
	 * returns early and skips message 28. The finally block still runs before that return.
	 */
	private class ThreadGetData extends Thread {
		public ThreadGetData() {
		}

		public void run() {
			try {
				DeliverInfo = searchDeliverInfo.getInstance(65, AppFruitsShop.getInstance().employeeno);
				if (DeliverInfo == null) {
					return;
				}
				if (DeliverInfo.getObject() == null) {
					return;
				}
			} catch (Exception ex) {
				// After the catch, execution continues past the try, so message 28 is still sent.
				// setData then finds DeliverInfo null or stale and its own catch absorbs the
				// error.
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(28);
		}
	}
	/**
	 * Fetches deposit records. Null or fewer than one record skips message 62, so setMazaiMenoy
	 * only runs after a non-empty result or an exception.
	 */
	private class ThreadGetMazaiData extends Thread {
		public ThreadGetMazaiData() {
		}

		public void run() {
			try {
				mazai = searchSrDeposit.getInstance(84);
				if (mazai == null) {
					return;
				}
				if (mazai.size() <= 0) {
					return;
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(62);
		}
	}
	/**
	 * Fetches coupon rules. An empty or null result skips message 60, leaving the singleton's
	 * previous couponrule in place.
	 */
	private class ThreadGetCouponruleData extends Thread {
		public ThreadGetCouponruleData() {
		}

		public void run() {
			try {
				Couponrule = searchCouponrule.getInstance(82);
				if (Couponrule == null) {
					return;
				}
				if (Couponrule.size() <= 0) {
					return;
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(60);
		}
	}
	/**
	 * Fetches delivery modes. A null result or null object skips message 56.
	 */
	private class ThreadGetDeliveryData extends Thread {
		public ThreadGetDeliveryData() {
		}

		public void run() {
			try {
				DeliveryModeList = searchDeliveryModeList.getInstance(67);
				if (DeliveryModeList == null) {
					return;
				}
				if (DeliveryModeList.getObject() == null) {
					return;
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(56);
		}
	}

	/**
	 * Fetches the general cart list for employeeno. An empty list skips message 46, so the badge
	 * is not shown and iMyCarCount stays as the receiver left it.
	 */
	private class ThreadGetGenerData extends Thread {
		public ThreadGetGenerData() {
		}

		public void run() {
			try {
				CustomerCardList = searchCustomerCardList.getInstance(33, AppFruitsShop.getInstance().employeeno);
				if (CustomerCardList == null) {
					return;
				}
				if (CustomerCardList.size() == 0) {
					return;
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(46);
		}
	}

	/**
	 * Fetches the shop cart list. The usertype check is repeated here because the thread reads the
	 * singleton when it runs, not when it was queued.
	 */
	private class ThreadShopGetData extends Thread {
		public ThreadShopGetData() {
		}

		public void run() {
			if ("1001".equals(AppFruitsShop.getInstance().usertype)) {
			try {
				ShopCustomerCardList = searchCustomerCardList.getInstance(28, AppFruitsShop.getInstance().employeeno);
				if (ShopCustomerCardList == null) {
					return;
				}
				if (ShopCustomerCardList.size() == 0) {
					return;
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(34);
			}
		}
	}


	/**
	 * Built on the main thread in onCreate, so its messages are handled there. runOnUiThread then
	 * runs each Runnable immediately rather than posting it.
	 */
	public class MyCarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 54 shows the badge with the current iMyCarCount when it is positive and hides
			// it otherwise. For example, 0 after an empty cart hides the badge.
			if (msg.what == 54) {
				if (AppFruitsShop.getInstance().iMyCarCount > 0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							flShopCar.setVisibility(View.VISIBLE);
							tvCarCount.setText(Integer.toString(AppFruitsShop.getInstance().iMyCarCount));
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							flShopCar.setVisibility(View.GONE);
						}
					});
				}
			}else if (msg.what == 65) {
				// what 65 rebuilds the title with msg_mine_title for the current mIndex. The right
				// button is shown only when no employeeno is set.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno)) {
								initTitle(mIndex, false, true, getResources().getString(R.string.msg_mine_title));
							} else {
								initTitle(mIndex, false, false, getResources().getString(R.string.msg_mine_title));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

			}
		}
	}

	/**
	 * Taken from the application object in the onStart that registers the listener. It stays null
	 * in instances that skip registration, which onDestroy relies on.
	 */
	private AMapLocationService locationService;

	/**
	 * A successful result stores the province, city, district, street and coordinates in the
	 * singleton, may prompt once for a city switch, reports the position and refreshes the city
	 * label. A failed result is only logged.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				// 定位成功回调信息，设置相关消息
				aMapLocation.getLocationType();// 获取当前定位结果来源
				aMapLocation.getLatitude();// 获取纬度
				aMapLocation.getLongitude();// 获取经度
				aMapLocation.getAccuracy();// 获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(aMapLocation.getTime());
				df.format(date);// 定位时间
				aMapLocation.getAddress();// 地址
				aMapLocation.getCountry();// 国家信息
				aMapLocation.getProvince();// 省信息
				aMapLocation.getCity();// 城市信息
				aMapLocation.getDistrict();// 城区信息
				aMapLocation.getStreet();// 街道信息
				aMapLocation.getStreetNum();// 街道门牌号信息
				aMapLocation.getCityCode();// 城市编码
				aMapLocation.getAdCode();// 地区编码
				// Other screens read these singleton fields, so they are replaced on every
				// successful result, not just the first.
				AppFruitsShop.getInstance().Province = aMapLocation.getProvince();
				AppFruitsShop.getInstance().City = aMapLocation.getCity();
				AppFruitsShop.getInstance().District = aMapLocation.getDistrict();
				AppFruitsShop.getInstance().Street = aMapLocation.getStreet();
				AppFruitsShop.getInstance().StreetNumber = aMapLocation.getStreetNum();
				Latitude = Double.toString(aMapLocation.getLatitude());
				Longitude = Double.toString(aMapLocation.getLongitude());
				AppFruitsShop.getInstance().Latitude = Latitude;
				AppFruitsShop.getInstance().Longitude = Longitude;
				// The prompt appears only when the located City does not contain the saved city.
				// For example, a located "Hangzhou City" with a saved "Hangzhou" raises no prompt.
				if (bChange) {
					bChange = false;
					if (!AppFruitsShop.getInstance().City.contains(AppFruitsShop.getInstance().getPrefString("city"))) {
						bChange = false;
						String msg = "要切换为"+AppFruitsShop.getInstance().City+"吗?";
						new DialogBasic.Builder(ActMain.this).setTitle(R.string.msg_dialog_title).setMessage(msg)
								.setPositiveButton(R.string.filed_dialog_queren, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										AppFruitsShop.getInstance().setPrefString("city", AppFruitsShop.getInstance().City);
										tvCity.setText(AppFruitsShop.getInstance().City);
										tvCity.setSelected(true);
										tvCity.setEllipsize(TruncateAt.MARQUEE);
										tvCity.setSingleLine(true);
										tvCity.setMarqueeRepeatLimit(6);
									}
								}).setNegativeButton(R.string.filed_dialog_cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										
									}
								}).show();
					}
				}
				// Every fix reports the position through assignOrder on a new thread, as long as
				// srid is known (from the saved login, the login screen or setData).
				if (!TextUtils.isEmpty(Longitude) && !TextUtils.isEmpty(Latitude)
						&& !TextUtils.isEmpty(AppFruitsShop.getInstance().srid)) {
					new Thread() {
						public void run() {
							assignOrder.getInstance(73, AppFruitsShop.getInstance().srid,
									Longitude, Latitude);
						}
					}.start();

				}
				// The label prefers the saved city, as in onResume; the located city is shown only
				// when none is saved.
				if (TextUtils.isEmpty(AppFruitsShop.getInstance().getPrefString("city"))) {
					tvCity.setText(aMapLocation.getCity());
					tvCity.setSelected(true);
					tvCity.setEllipsize(TruncateAt.MARQUEE);
					tvCity.setSingleLine(true);
					tvCity.setMarqueeRepeatLimit(6);
				} else {
					tvCity.setText(AppFruitsShop.getInstance().getPrefString("city"));
					tvCity.setSelected(true);
					tvCity.setEllipsize(TruncateAt.MARQUEE);
					tvCity.setSingleLine(true);
					tvCity.setMarqueeRepeatLimit(6);
				}
				AppFruitsShop.getInstance().Street = aMapLocation.getStreet();
			} else {
				// The error code and info from the location result are logged; no field or label
				// is changed.
				Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}
	}
}
