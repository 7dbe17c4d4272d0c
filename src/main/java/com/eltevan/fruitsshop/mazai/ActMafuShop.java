/*
 * Shows pickup warehouses as map markers and a selectable list, and either returns the chosen
 * warehouse to the caller or offers a navigate button, depending on the "type" extra. onCreate
 * sets up the map, starts a one-shot location request, picks the title and button text, shows a
 * notice dialog, and marks any stored app-wide position. It then posts message 27 to start the
 * fetch. ThreadGetData loads the list off the main thread and posts 2 and 28, and 28 runs setData
 * on the main thread to fill items, add markers and install the row click handler. A tapped row
 * sets currentIndex, which the button reads to build the result.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.eltevan.fruitsshop.ActOrderSubmit;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.MazaiListAdapter;
import com.eltevan.fruitsshop.api.cs.searchSrPos;
import com.eltevan.fruitsshop.api.cs.searchWarehouseList;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.utils.Gps;
import com.eltevan.fruitsshop.utils.PositionUtil;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;

public class ActMafuShop extends ActBase implements AMapLocationListener{
	/**
	 * Written by ThreadGetData on a background thread and read by setData on the main thread once
	 * message 28 arrives.
	 */
	searchWarehouseList WarehouseList;
	/**
	 * Rows shown by the adapter, filled only by setData; iSelect and currentIndex index into it.
	 */
	ArrayList<WarehouseItem> items = new ArrayList<WarehouseItem>();
	MazaiListAdapter adapter;
	ListView lvList;
	
	String strMsg;
	
	ImageView ivIcon;
	
	/**
	 * Coordinate strings of the item handled most recently: after setData's loop, the last item
	 * added; after a tap, the tapped row.
	 */
	String longitude;
	String latitude;
	searchSrPos searchLocation;
	
	private MapView mapView;
	private AMap aMap;
	LatLng llA;
	private BitmapDescriptor bdA;
	private BitmapDescriptor bdB;
	
	String srId;
	
	BitmapDescriptor bdMy = BitmapDescriptorFactory.fromResource(R.drawable.logo);

	private Marker marker2;
	
	ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();

	/**
	 * iSelect starts at 0, so the first tap clears row 0's flag. currentIndex stays -1 until a
	 * tap, so the confirm button sends no result before then.
	 */
	int iSelect = 0;
	int currentIndex = -1;
	/**
	 * Empty unless the launching intent carries extras; getString yields null if the key is
	 * absent.
	 */
	String type = "";
	
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mafu_list);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs each activity lifecycle call forwarded; onPause, onResume and
		// onDestroy below do the same.
		mapView.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = mapView.getMap();
		}
		
		Bundle mbundle = this.getIntent().getExtras();
		if (mbundle != null) {
			type = mbundle.getString("type");
		}
		 /**
		 * 设置定位参数
		 */
		locationClient=new AMapLocationClient(this.getApplicationContext()); //初始化定位
		locationOption=new AMapLocationClientOption(); //初始化AMapLocationClientOption对象
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Only one fix is requested, so onLocationChanged normally runs once.
		locationOption.setOnceLocation(true);
		//设置定位模式为高精度模式
			 /**
			 * 设置定位监听
			 */
			locationClient.setLocationListener(this);
			locationClient.setLocationOption(locationOption);
			// The fix arrives asynchronously in onLocationChanged, possibly after the warehouse
			// fetch has already used the old app-wide coordinates.
			locationClient.startLocation();
		 
		 bdA = BitmapDescriptorFactory.fromResource(R.drawable.location_i);
		 
		// Type "100" or "101" gives the picking title and button, and the button returns the
		// selected item. Any other value, including empty or null, gives the other title and
		// button.
		if("100".equals(type) 
				|| "101".equals(type)){
			initTitle(true, false, "请选择自取点", this);
			initMenoyList(this, "确定");
		}else{
			initTitle(true, false, "提货点位置", this);
			initMenoyList(this, "导航");
		}
		
		//提示弹出
		String msgDlg = "自提时间为09:00 ~ 21:00";
		// Both buttons only dismiss the dialog.
		new DialogBasic.Builder(
				this,true).setTitle(R.string.msg_dialog_title)
				.setMessage(msgDlg)
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
					}
				})
				.setNegativeButton(R.string.filed_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
					}
				}).show();
		
		tvLeft.setOnClickListener(onClickListener);
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("100".equals(type) 
						|| "101".equals(type)){
					// With no row tapped, finish runs without setResult, so the caller gets the
					// default RESULT_CANCELED.
					if(currentIndex >= 0){
						WarehouseItem item = items.get(currentIndex);
						Bundle bundle = new Bundle();
						bundle.putSerializable("item", item);
						Intent intent = new Intent(ActMafuShop.this, ActOrderSubmit.class);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent); 
					}
					finish();
				}else{
					// Requires the last warehouse longitude and the app-wide latitude to be
					// non-empty; otherwise a toast is shown.
					if (!TextUtils.isEmpty(longitude)
							&& !TextUtils.isEmpty(AppFruitsShop.getInstance().Latitude)) {
						// parseDouble throws NumberFormatException if any of these strings is not
						// numeric.
						LatLng llstart = new LatLng(
								Double.parseDouble(AppFruitsShop.getInstance().Latitude),
								Double.parseDouble(AppFruitsShop.getInstance().Longitude));
						LatLng llend = new LatLng(
								Double.parseDouble(latitude),
								Double.parseDouble(longitude));
					}else{
						Utils.ShowToast(getApplicationContext(), "不能导航");
					}
				}
			}
		});
		
		lvList = (ListView)findViewById(R.id.lv_list);
		ivIcon = (ImageView)findViewById(R.id.iv_icon);
		ivIcon.setVisibility(View.GONE);
		
		// Only draws a marker if an earlier fix stored coordinates; otherwise onLocationChanged
		// adds it. This local llA shadows the field.
		if (!TextUtils.isEmpty(AppFruitsShop.getInstance().Latitude)
				&& !TextUtils.isEmpty(AppFruitsShop.getInstance().Longitude)) {
			LatLng llA = new LatLng(
					Double.parseDouble(AppFruitsShop.getInstance().Latitude),
					Double.parseDouble(AppFruitsShop.getInstance().Longitude));
			
			BitmapDescriptor bdMe = BitmapDescriptorFactory.fromResource(R.drawable.my_location);
			aMap.addMarker(new MarkerOptions().position(llA).title("我的位置")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location))
					.period(10));
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llA, 15));
		}

		mHandler.sendEmptyMessage(27);	
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActMafuShop.this, "");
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
		}		
		
	};
	
	//设置数据
	@android.annotation.SuppressLint("HandlerLeak")
	private void setData(){
		if(WarehouseList != null){
			for(int i = 0 ; i < WarehouseList.size(); i++){
				WarehouseItem item = WarehouseList.get(i);
				// True when type is non-empty and neither "Y" nor "101". For example, type "100"
				// drops warehouse id "10001", while type "101" keeps it.
				boolean bFilter = !TextUtils.isEmpty(type)
						&& !"Y".equals(type)//类型为Y为不过滤
						&& !TextUtils.equals(type, "101");
				if(bFilter){
					// A skipped item gets neither a row nor a marker, because the continue comes
					// before items.add.
					if("10001".equals(item.getwarehouseid())){
						continue;
					}					
					if("10001".equals(item.getwarehouseid())){
						continue;
					}
				}
				items.add(item);
				longitude = item.getlongitude();
				latitude = item.getlatitude();
				
				if (!TextUtils.isEmpty(longitude)
						&& !TextUtils.isEmpty(latitude)) {
					// Stored coordinates go through PositionUtil.bd09_To_Gcj02, latitude first,
					// and the returned Gps values become the marker position.
					Gps gpsA = PositionUtil.bd09_To_Gcj02(
							Double.parseDouble(latitude),
							Double.parseDouble(longitude));
					LatLng llA = new LatLng(gpsA.getWgLat(), gpsA.getWgLon());
					BitmapDescriptor bdgeo = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
					if(bFilter){
						try {
							// Filtered-mode markers are anchored at (1,1), the icon's bottom-right
							// corner; any exception here is printed and that marker is skipped.
							aMap.addMarker(new MarkerOptions().position(llA).anchor((float) 1.0, (float) 1.0)
									.title(item.getwarehousename() + "\r\n" + item.getaddress())
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo))
									.period(10));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						aMap.addMarker(new MarkerOptions().position(llA)
								.title(item.getwarehousename() + "\r\n" + item.getaddress())
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo))
								.period(10));
					}
				}
			}
			adapter = new MazaiListAdapter(ActMafuShop.this, items, 1);
			lvList.setAdapter(adapter);
			lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Moves the selection flag from row iSelect to the tapped row. Each remove and
					// add at the same index keeps the order. For example, tapping row 2 after row
					// 0 sets row 0 false, row 2 true, and iSelect to 2.
					WarehouseItem item = items.get(iSelect);
					item.setSelect(false);
					items.remove(iSelect);
					items.add(iSelect, item);
					item = items.get(position);
					item.setSelect(true);
					items.remove(position);
					items.add(position, item);
					iSelect = position;
					currentIndex = position;
					// The adapter gets the same list back and then redraws with the new flags.
					adapter.setList(
							getApplicationContext(), items);
					adapter.notifyDataSetChanged();
					
					item = items.get(position);
					longitude = item.getlongitude();
					latitude = item.getlatitude();
					if (!TextUtils.isEmpty(longitude)
							&& !TextUtils.isEmpty(latitude)) {
						Gps gpsA = PositionUtil.bd09_To_Gcj02(
								Double.parseDouble(latitude),
								Double.parseDouble(longitude));
						// Stores the tapped warehouse in the field llA and centres the camera on
						// it at zoom 15.
						llA = new LatLng(gpsA.getWgLat(), gpsA.getWgLon());
						BitmapDescriptor bdgeo = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llA, 15));
						
						View viewPop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mafupop, null);
						TextView tvName = (TextView)viewPop.findViewById(R.id.tv_name);
						TextView tvAddress = (TextView)viewPop.findViewById(R.id.tv_address);
						tvName.setText(item.getwarehousename());
						tvAddress.setText(item.getaddress());
					}
				}
			});
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	protected void onDestroy() {
		// The location client is released and both fields nulled so no listener call reaches a
		// destroyed activity.
		super.onDestroy();
		mapView.onDestroy();
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}
	
	/**
	 * Runs the fetch off the main thread and hands the result back through mHandler.
	 */
	public class	ThreadGetData	extends	Thread{
	@Override
	public void run() {
		// Passes when srId is null or non-empty; only an empty string stops the fetch.
		if(!"".equals(srId)){
			// Queries with the app-wide coordinate strings, which may still be empty if no fix has
			// been stored.
			WarehouseList = searchWarehouseList.getInstance(86, 
							AppFruitsShop.getInstance().Longitude,
							AppFruitsShop.getInstance().Latitude);
			try {
				if ((WarehouseList != null) && WarehouseList.size() > 0) {
					// Loading is hidden first; 28 is posted only for a non-empty list, so an empty
					// or null result leaves the list unset.
					mHandler.sendEmptyMessage(2);
					mHandler.sendEmptyMessage(28);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	}
	
	/**
	 * 顶部返回事件实现
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back view id finishes; other ids do nothing.
			switch (v.getId()) {
			case R.id.tv_backup:
				finish();
				break;
			}
		}
	};
	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Ignores a null or failed fix. A real fix is stored app-wide as strings, which the map setup
		// and navigate branch read back with parseDouble.
		if (null == loc || loc.getErrorCode() != AMapLocation.LOCATION_SUCCESS)
			return;
		if(loc != null){
			AppFruitsShop.getInstance().Latitude = Double.toString(loc.getLatitude());
			AppFruitsShop.getInstance().Longitude = Double.toString(loc.getLongitude());
			aMap.addMarker(new MarkerOptions().position(
					new LatLng(loc.getLatitude(), loc.getLongitude())).title("我的位置")
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)).period(10));

			// The camera goes to the fix itself; llA is the tapped row and still null before a tap.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), 15));
		}
	}
}
