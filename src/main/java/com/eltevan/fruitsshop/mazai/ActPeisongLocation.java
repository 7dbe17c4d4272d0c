/*
 * Shows a map centred on a coordinate pair passed in the launching intent, with a marker at that
 * spot at zoom level 15. The embedded MapView works because the activity forwards its lifecycle
 * calls to it. ThreadGetData and setData form a second path. The thread fetches positions for srId
 * and, when any come back, posts message 28, so that setData places a second marker built from
 * giflist at the first result and animates the camera there. Messages 1 and 2 show and hide the
 * loading indicator from ActBase.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchSrPos;
import com.eltevan.fruitsshop.api.vo.AddressItem;

import java.util.ArrayList;

public class ActPeisongLocation extends ActBase {

	MapView mMapView;
	private AMap aMap;
	String longitude;
	String latitude;

	searchSrPos searchLocation;
	String srId;
	private Marker marker;
	private Marker Mazaimarker;
	BitmapDescriptor bdMy = BitmapDescriptorFactory.fromResource(R.drawable.logo);
	/**
	 * Frame list handed to icons() for the second marker placed in setData.
	 */
	ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
	private BitmapDescriptor bdA;
	private BitmapDescriptor bdB;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActPeisongLocation.this, "");
				break;
			case 2:
				hideLoading();
				break;
			case 27:
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 28:
				setData();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_location);
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			longitude = bundle.getString("longitude");
			latitude = bundle.getString("latitude");
		}
		initTitle(true, false, getResources().getString(R.string.filed_user_location_title), this);

		mMapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is used; onResume,
		// onPause and onDestroy below complete that forwarding.
		mMapView.onCreate(savedInstanceState);
		
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		// Both strings must be present; they are parsed as doubles and LatLng takes latitude
		// first, so longitude "120.1" and latitude "30.2" give LatLng(30.2, 120.1). A non-numeric
		// value throws out of onCreate.
		if(!TextUtils.isEmpty(this.longitude) && !TextUtils.isEmpty(this.latitude)){
			LatLng llA = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(llA);
			markerOption.icon(bdA);
			markerOption.zIndex(99);
			markerOption.period(10);
			// The marker shown uses its own options: a centred anchor, icon bdA and period 50.
			marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(bdA).period(50));
			marker.setPosition(llA);
			// moveCamera jumps without animation, so the map opens already at zoom 15 over the
			// point.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(llA, 15));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is torn down before the superclass destroy runs.
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	public class ThreadGetData extends Thread {
		public void run() {
			// Only an empty srId skips the lookup; a null srId is not equal to "" and goes on to
			// the request.
			if (!"".equals(srId)) {
				mHandler.sendEmptyMessage(1);
				// Blocking request with code 81; the result stays in searchLocation for setData to
				// read.
				searchLocation = searchSrPos.getInstance(81, srId);
				try {
					// Loading is hidden on both outcomes, and 28 follows only when at least one
					// position came back, so get(0) in setData has an element.
					if (searchLocation != null && searchLocation.size() > 0) {
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(28);
					} else
						mHandler.sendEmptyMessage(2);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void setData() {
		if (searchLocation != null) {
			// Only the first position is used; later entries are ignored.
			final AddressItem item = searchLocation.get(0);
			if (item != null) {
				longitude = item.getlongitude();
				latitude = item.getlatitude();

				// setData already runs on the main thread through the handler, so runOnUiThread
				// runs this block at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
						LatLng llA = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
						Mazaimarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
								.icons(giflist).period(50));
						Mazaimarker.setPosition(llA);
							// Unlike onCreate, the camera animates to the new point at zoom 15.
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llA, 15));
						}
					}
				});
			}
		}
	}
}
