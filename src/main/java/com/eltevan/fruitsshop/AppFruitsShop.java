/*
 * Holds process-wide state for the app as a singleton Application: the logged-in user and courier
 * fields, location, push ids, and cart and checkout values. It also offers helpers for default
 * SharedPreferences, the device id, a network check and closing every open activity. onCreate sets
 * the static instance, configures the image loader, starts the location service, reloads the saved
 * login fields from preferences, and tracks live activities through lifecycle callbacks. Other
 * code reads and writes the public fields directly. Logout wipes the user fields and the saved
 * keys, and exit finishes every tracked activity.
 */
package com.eltevan.fruitsshop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.location.service.AMapLocationService;
import com.eltevan.fruitsshop.api.vo.CouponruleItem;
import com.eltevan.fruitsshop.api.vo.carTypeItem;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class AppFruitsShop extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static AppFruitsShop instance;

	// 登录用户
	public String employeeno, PhoneNumber, fullname, usertype, identifyid, bonusbalance, Address;
	public String sIconFileName = "";
	// 配送员
	public String srid, srStatus, delivertype, checkMemo, mazaiMenoy;
	// 定位
	public String Latitude = "", Longitude = "", Province = "", City = "", District = "", Street, StreetNumber;
	public boolean bLocationFirst;
	public AMapLocationService locationService;
	// 百度推送
	public String channelid, baiduuserid;
	public boolean bShowDialog, bNew, bWx, bTest;
	// 启动时取得的参数
	public String customerPhone, defaultImgUrl, share_title, share_content, share_link, share_imageurl;
	// 首页数据的缓存类型
	public String strCache = "1";
	// 购物车、结算
	public int iMyCarCount;
	/**
	 * -1 means nothing is selected; Logout resets it to this value.
	 */
	public int nSel = -1;
	public float originalTotal, MoneyTotal;
	public ArrayList<CouponruleItem> couponrule = new ArrayList<CouponruleItem>();
	public ArrayList<carTypeItem> deliveryModes;

	/**
	 * Only stored and returned here; the callers of the setter decide which time is recorded.
	 */
	private long lastMillisHttp;
	private Handler myCarHandler;
	/**
	 * Activities that are currently alive, added on create and removed on destroy by the callbacks
	 * registered in onCreate; exit walks this list.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppFruitsShop getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The singleton is assigned first, so code that runs later in this method or in other
		// components can reach it through getInstance.
		instance = this;
		initImageLoader(this);
		locationService = new AMapLocationService(getApplicationContext());
		// 读回 ActLogin 保存的登录 (Logout 清除)
		employeeno = getPrefString("employeeno");
		PhoneNumber = getPrefString("user_phone");
		fullname = getPrefString("user_name");
		usertype = getPrefString("usertype");
		identifyid = getPrefString("identifyid");
		srid = getPrefString("user_srid");
		srStatus = getPrefString("user_status");
		delivertype = getPrefString("delivertype");
		sIconFileName = getPrefString("icon_path");
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
			public void onActivityDestroyed(Activity a) { activities.remove(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
	}

	public static void initImageLoader(Context context) {
		// LIFO processing loads the most recently requested images first.
		// denyCacheImageMultipleSizesInMemory keeps only one decoded size per URI in the memory
		// cache.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build());
	}

	/**
	 * Converts pixels to dp by dividing by the density and rounding half up: 75px at density 1.5
	 * gives 50.0 + 0.5, so 50, and 76px gives 50.67 + 0.5, so 51.
	 */
	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private SharedPreferences pref() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public String getPrefString(String key) {
		return pref().getString(key, "");
	}

	public void setPrefString(String key, String value) {
		// commit() writes synchronously, so the caller blocks until the value is saved.
		pref().edit().putString(key, value).commit();
	}

	public boolean getPrefBoolean(String key, boolean defValue) {
		return pref().getBoolean(key, defValue);
	}

	public void setPrefBoolean(String key, boolean value) {
		pref().edit().putBoolean(key, value).commit();
	}

	// 设备号：IMEI，取不到时用ANDROID_ID
	public String getDeviceID() {
		// getDeviceId may throw or return null; either way the code falls back to ANDROID_ID, and
		// finally to "", so callers never receive null.
		String id = null;
		try {
			id = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(id))
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public long getLastMillisHttp() {
		return lastMillisHttp;
	}

	public void setLastMillisHttp(long millis) {
		lastMillisHttp = millis;
	}

	public boolean hasNetWork() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the result is false; otherwise it reflects whether that network
		// is connected.
		return info != null && info.isConnected();
	}

	public Handler getMyCarHandler() {
		return myCarHandler;
	}

	public void setMyCarHandler(Handler handler) {
		myCarHandler = handler;
	}

	// 退出登录：清除用户信息和保存的登录数据
	public void Logout() {
		// The chained assignment sets every listed field to null, while sIconFileName goes back to
		// "", its initial value.
		employeeno = PhoneNumber = fullname = usertype = identifyid = bonusbalance = Address = null;
		srid = srStatus = delivertype = checkMemo = mazaiMenoy = null;
		sIconFileName = "";
		iMyCarCount = 0;
		nSel = -1;
		SharedPreferences.Editor editor = pref().edit();
		// Removes each saved login key, including some that onCreate never reads back, then
		// commits them all in a single write.
		for (String key : new String[] { "employeeno", "usertype", "user_password", "user_srid", "user_status",
				"delivertype", "warehouseid", "orderId", "ispreorder", "icon_path", "user_phone", "user_name", "identifyid" })
			editor.remove(key);
		editor.commit();
	}

	// 退出程序：关闭所有界面
	public void exit() {
		// Iterates over a copy, so removals made by the destroy callback cannot disturb this loop.
		for (Activity a : new ArrayList<Activity>(activities))
			a.finish();
	}
}
