// Stand-in for the GPS (AMap's location client), as a Robolectric shadow: the fixes come from the driver.
package com.eltevan.fruitsshop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The GPS stand-in (robolectric.properties): every AMap location client of the app gets the fixes
 * that the driver gives (Device.location) instead of asking the SDK's servers. A client started
 * after a fix gets the last one at once; a once-only client stops after its fix.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
	static final List<ShadowAMapLocationClient> started = new ArrayList<ShadowAMapLocationClient>();
	static AMapLocation last;
	final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	AMapLocationClientOption option;

	@Implementation
	protected void __constructor__(Context context) {
	}

	@Implementation
	protected void setLocationOption(AMapLocationClientOption o) {
		option = o;
	}

	@Implementation
	protected void setLocationListener(AMapLocationListener l) {
		listeners.add(l);
	}

	@Implementation
	protected void unRegisterLocationListener(AMapLocationListener l) {
		listeners.remove(l);
	}

	@Implementation
	protected void startLocation() {
		if (!started.contains(this))
			started.add(this);
		if (last != null)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					fix(last);
				}
			});
	}

	@Implementation
	protected void stopLocation() {
		started.remove(this);
	}

	@Implementation
	protected boolean isStarted() {
		return started.contains(this);
	}

	@Implementation
	protected void onDestroy() {
		started.remove(this);
		listeners.clear();
	}

	void fix(AMapLocation l) {
		if (!started.contains(this))
			return;
		if (option != null && option.isOnceLocation())
			started.remove(this);
		for (AMapLocationListener x : new ArrayList<AMapLocationListener>(listeners))
			x.onLocationChanged(l);
	}

	/** A fix for every started client. */
	static void deliver(AMapLocation l) {
		last = l;
		for (ShadowAMapLocationClient c : new ArrayList<ShadowAMapLocationClient>(started))
			c.fix(l);
	}

	@Resetter
	public static void reset() {
		started.clear();
		last = null;
	}
}
