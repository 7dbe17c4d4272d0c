/*
 * Wraps one location client bound to the application context: callers register a listener, apply
 * either the lazily built default options or their own, then call start and stop. Changing options
 * while the client is running stops it first, and nothing here restarts it, so the caller must
 * call start again afterwards.
 */
package com.baidu.location.service;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;

/** 高德定位客户端的封装 */
public class AMapLocationService {
	private final AMapLocationClient client;
	private AMapLocationClientOption mOption;
	private AMapLocationListener listener;

	public AMapLocationService(Context context) {
		// Binds the client to the application context rather than to whatever context the caller
		// passed in.
		client = new AMapLocationClient(context.getApplicationContext());
	}

	/** 注册定位监听 */
	public boolean registerListener(AMapLocationListener listener) {
		if (listener == null)
			return false;
		this.listener = listener;
		client.setLocationListener(listener);
		return true;
	}

	public void unregisterListener(AMapLocationListener listener) {
		if (listener != null)
			client.unRegisterLocationListener(listener);
	}

	/** 设置定位参数, 定位中时先停止 */
	public boolean setLocationOption(AMapLocationClientOption option) {
		if (option == null)
			return false;
		if (client.isStarted())
			client.stopLocation();
		client.setLocationOption(option);
		return true;
	}

	/** 默认参数: 高精度, 连续定位, 返回地址 */
	public AMapLocationClientOption getDefaultLocationClientOption() {
		// Built on the first call and cached, so every later caller gets the same option object
		// and can change it for all.
		if (mOption == null) {
			mOption = new AMapLocationClientOption();
			mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			mOption.setOnceLocation(false);
			mOption.setNeedAddress(true);
		}
		return mOption;
	}

	public void start() {
		client.startLocation();
	}

	public void stop() {
		client.stopLocation();
	}
}
