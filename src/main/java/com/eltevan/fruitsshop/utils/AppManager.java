package com.eltevan.fruitsshop.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// 界面栈：商品详情等界面登记后，可一次全部关闭
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final List<Activity> wxActivities = new ArrayList<Activity>();
	private final List<Activity> buyActivities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addWxActivity(Activity activity) {
		wxActivities.add(activity);
	}

	public void addBuyActivity(Activity activity) {
		buyActivities.add(activity);
	}

	public void finishAllWxActivity() {
		finishAll(wxActivities);
	}

	public void finishAllBuyActivity() {
		finishAll(buyActivities);
	}

	private static void finishAll(List<Activity> list) {
		for (Activity a : list)
			if (!a.isFinishing())
				a.finish();
		list.clear();
	}
}
