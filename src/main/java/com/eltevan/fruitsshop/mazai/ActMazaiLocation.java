/*
 * Shows a map that follows the position of the record named by srId, refreshed about every 30
 * seconds, together with the warehouse whose id came in the intent and a marker for the device's
 * own location fix. onCreate starts a one-shot location request, a timer thread and two background
 * searches. Worker threads hand their results to mHandler by message code: 27/28 for the position,
 * 31/32 for the warehouse list, and 1/2 to show or hide the loading dialog. The handler then calls
 * setData or setCurrentData to draw. Worker threads write searchLocation, WarehouseList and
 * bLoading, and the timer writes bLoad; all of these are read on the handler side. The warehouse
 * search reads the coordinates the app singleton holds when message 31 is handled, and the
 * one-shot fix arrives asynchronously through onLocationChanged.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchSrPos;
import com.eltevan.fruitsshop.api.cs.searchWarehouseList;
import com.eltevan.fruitsshop.api.vo.AddressItem;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;
import com.eltevan.fruitsshop.utils.Gps;
import com.eltevan.fruitsshop.utils.PositionUtil;

import java.util.ArrayList;

public class ActMazaiLocation extends ActBase implements AMapLocationListener {
	BitmapDescriptor mCurrentMarker;
	MapView mMapView;
	private AMap aMap;
	private Marker marker;

	searchSrPos searchLocation ;
	searchWarehouseList WarehouseList ;
	String longitude;
	String latitude;
    BitmapDescriptor bdMy = BitmapDescriptorFactory.fromResource(R.drawable.logo);
	LatLng llA;
	private BitmapDescriptor bdA;
	private BitmapDescriptor bdB;
	/**
	 * Two frames, bdA and bdB, filled in onCreate; a marker built with icons(giflist).period(1)
	 * cycles through them, so the position marker blinks.
	 */
	ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();

	String srId;
	String warehouseid;

	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;

	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_location);
		// The option below makes the client deliver a single fix to onLocationChanged and then
		// stop, so it is never restarted here.
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置高精度定位模式
		locationOption.setOnceLocation(true);
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		bdB = BitmapDescriptorFactory.fromResource(R.drawable.icon_markab);
		giflist.add(bdA);
		giflist.add(bdB);

		// Without extras, srId and warehouseid stay null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			srId= bundle.getString("srId");
			warehouseid =bundle.getString("warehouseid");
		}
		initTitle(true, false, this.getResources().getString(R.string.filed_mazai_location_title),this);

		mMapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is called on it.
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}

		// The blinking marker is created only when the app singleton already holds a latitude and
		// longitude, for example from an earlier onLocationChanged; setData moves this marker (or
		// creates it when there was no fix yet).
		if(!TextUtils.isEmpty(AppFruitsShop.getInstance().Latitude) && !TextUtils.isEmpty(AppFruitsShop.getInstance().Longitude)) {
			marker =  aMap.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
							.icons(giflist)
							.period(1));
		}
        
		// Timer loop: every 30 s it sets bLoad so later fetches skip the loading dialog. It posts
		// message 27 only while no position fetch is in flight. onDestroy interrupts it, which ends
		// the loop.
		tTimer = new Thread(){
			@Override
			public void run() {
				while (true)
			    {
			      try
			      {
			        sleep(30000);
			      }
			      catch (InterruptedException e)
			      {
			        e.printStackTrace();
			        return;
			      }
			      System.out.println("正在定位");
			      bLoad = true;
			      if(!bLoading){
				      ActMazaiLocation.this.mHandler.sendEmptyMessage(27);
			      }
			    }
			}
		};
		tTimer.start();
		
        // The warehouse search (31) is queued before the first position fetch (27); both run on
        // their own threads.
        mHandler.sendEmptyMessage(31);
        mHandler.sendEmptyMessage(27);
	}
	
	@SuppressLint("HandlerLeak")
	private void setCurrentData(){
		if (WarehouseList != null )
		{
			for(int i=0;i<WarehouseList.size();i ++) {
				
				WarehouseItem warehouse = WarehouseList.get(i);
				String id = warehouse.getwarehouseid();

				if(id.equals(warehouseid)) {
	 				String lng =  warehouse.getlongitude();
					String lat =  warehouse.getlatitude();
					if(!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)){
						// Stored coordinates are converted from BD-09 to the GCJ-02 system the map
						// draws in, and the returned Gps carries the converted pair; each
						// warehouse whose id matches gets its own marker, titled with name and
						// address joined by CRLF.
						Gps gps = PositionUtil.bd09_To_Gcj02(Double.parseDouble(lat), Double.parseDouble(lng));
				 		LatLng latLng = new LatLng(gps.getWgLat(), gps.getWgLon());
				 		aMap.addMarker(new MarkerOptions()
						        .position(latLng)
						        .title(warehouse.getwarehousename()+"\r\n"+warehouse.getaddress())					        
						        .icon(BitmapDescriptorFactory
						        		.fromResource(R.drawable.icon_geo))
						        .period(10));
					}
				}
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void setData(){
		bLoading = false;
		if (searchLocation != null )
		{
			// Only the first search result is used.
			AddressItem sr = searchLocation.get(0);
			if(sr != null) {
	 				longitude =  sr.getlongitude();
					latitude =  sr.getlatitude();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Empty coordinates draw nothing, but bLoading was already cleared
							// above, so the timer keeps fetching. Unlike warehouse coordinates,
							// these values go to the map without conversion.
							if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
								llA = new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
								// The marker is created here only if onCreate had no stored fix;
								// later fetches move the same marker and re-center the camera at
								// zoom level 15.
								if (marker == null)
									marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(1));
						        marker.setPosition(llA);
						        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llA,15));
							}	
						}
					});	
	 				
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map SDK requires MapView to receive the activity's pause, resume and destroy calls.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Interrupting makes the timer's sleep throw InterruptedException, and its run returns, so
		// no more 27 messages are posted.
		tTimer.interrupt();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

    /**
     * bLoad stays true after the first timer tick, so the loading dialog shows only on the first
     * fetch. bLoading is set when a position fetch starts and is cleared in setData, or when the
     * fetch finds no position.
     */
    boolean bLoad = false;
    boolean bLoading = false;
    Thread tTimer;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActMazaiLocation.this, "");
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
			case 31://当前门店定位
				ThreadCurrentGetData currentData = new ThreadCurrentGetData();
				currentData.start();
				break;
			case 32:
				setCurrentData();
				break;		
			default:
				break;
			}
		}
		
		
	};
	
	public class ThreadGetData extends Thread {

		@Override
		public void run() {
			// A null srId also passes this check, because "".equals(null) is false.
			if(!"".equals(srId)) {
				if(!bLoad)
		        	mHandler.sendEmptyMessage(1);
				// Set before the blocking search, so timer ticks during the search skip posting
				// another 27.
				bLoading = true;
				searchLocation = searchSrPos.getInstance(81,srId);
				try {
					if (searchLocation != null 
							&& searchLocation.size() > 0) {
						// Dialog hidden before drawing; on an empty or null result bLoading is
						// cleared here, because setData will not run.
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(28);
					}
					else {
						bLoading = false;
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	public class ThreadCurrentGetData extends Thread {
        
		@Override
		public void run() {
			if(!"".equals(srId)) {
				// Uses whatever coordinates the singleton holds at this moment, which can be empty
				// if no fix has arrived yet.
				WarehouseList = searchWarehouseList.getInstance(86,AppFruitsShop.getInstance().Longitude,AppFruitsShop.getInstance().Latitude);
				try {
					if (WarehouseList != null 
							&& WarehouseList.size() > 0) {
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(32);
					}
					else
						mHandler.sendEmptyMessage(2);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stores a successful fix as strings in the app singleton, where onCreate and the warehouse
	 * search read it, and adds a new marker for each fix.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLoc) {
		// A failed fix (error code not 0) carries no position.
		if (aLoc != null && aLoc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			// Stored as decimal strings, for example 31.2304 becomes "31.2304".
			AppFruitsShop.getInstance().Latitude = Double.toString(aLoc.getLatitude());
			AppFruitsShop.getInstance().Longitude = Double.toString(aLoc.getLongitude());
			// A new marker is added for each successful callback; it is not reused.
			aMap.addMarker(new MarkerOptions()
							.position(new LatLng(aLoc.getLatitude(), aLoc.getLongitude()))
					        .title("我的位置")
					        .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location))
					        .period(10));

		}
	}
}
