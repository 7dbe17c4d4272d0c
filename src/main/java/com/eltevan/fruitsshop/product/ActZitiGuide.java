/*
 * Shows a pickup warehouse on an AMap 2D map, and either lets the caller pick a warehouse from a
 * list or hands driving directions to an installed map app. onCreate reads the "type" and
 * "warehouseid" extras and prepares the map, route search and a one-shot location client. It then
 * posts message 27, so ThreadGetData fetches the warehouse list off the main thread. On message 28
 * the handler runs setData, which picks the target warehouse, sets mEndPoint and only then starts
 * location; the location callback adds start and end markers. The title button either returns the
 * tapped warehouse (type "100") or opens the navigation popup.
 */
package com.eltevan.fruitsshop.product;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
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
import java.util.List;

public class ActZitiGuide extends ActBase implements AMapLocationListener, RouteSearch.OnRouteSearchListener{
	PopupWindow PopMenu;
	TextView tvZitidian;
	/**
	 * Raw coordinate strings of the chosen warehouse. setData assigns them only when an item
	 * matches warehouseid; otherwise they stay null and the title button shows the "no location"
	 * toast instead of the popup.
	 */
	String longitude;
	String latitude;
	LatLng llA;
	private AMap		 aMap;
	MapView mMapView;
	private BitmapDescriptor bdA;
	BitmapDescriptor bdMy = BitmapDescriptorFactory.fromResource(R.drawable.logo);
	private BitmapDescriptor bdB;
	
	/**
	 * Device position from onLocationChanged; it stays null until the first fix, and
	 * searchRouteResult refuses to run until then.
	 */
	private LatLng mStartPoint ;
	/**
	 * Destination produced by PositionUtil.bd09_To_Gcj02 from the chosen warehouse's stored
	 * latitude and longitude.
	 */
	private LatLng mEndPoint;
	
	private RouteSearch mRouteSearch;
	private DriveRouteResult mDriveRouteResult;
	
	/**
	 * "100" means selection mode (list shown, result returned); any other non-empty value except
	 * "Y" also drops warehouse "10001" from the list.
	 */
	String type = "";
	View view;
		
	searchWarehouseList WarehouseList;
	String warehouseid;
	String strMsg;
	searchSrPos searchLocation;
	String srId;
	ImageView ivIcon;
	
	/**
	 * Rows shown in the list. This can be shorter than WarehouseList because of the "10001"
	 * filter, so list positions index this list, not WarehouseList.
	 */
	ArrayList<WarehouseItem> items = new ArrayList<WarehouseItem>();
	ArrayList<BitmapDescriptor> giflist= new ArrayList<BitmapDescriptor>();
	MazaiListAdapter adapter;
	
	/**
	 * Row whose select flag was last set. It starts at 0, so the first tap clears item 0's flag
	 * before setting the tapped row.
	 */
	int iSelect = 0;
	ListView lvList;
	int currentIndex = -1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ziti_guide);
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.location_i);
		view = findViewById(R.id.rl_map);
		
		// Without extras, type stays "" and warehouseid stays null, so setData falls back to the
		// first warehouse.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			warehouseid = bundle.getString("warehouseid");
		}

		// Informational dialog only; both buttons just close it.
		String value = "自提时间为09:00 ~ 21:00";
		new DialogBasic.Builder(this, true).setTitle(R.string.msg_dialog_title).setMessage(value).setPositiveButton("知道了", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton(R.string.filed_dialog_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();

		mMapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before init calls getMap; onPause,
		// onResume and onDestroy forward to it for the same reason.
		mMapView.onCreate(savedInstanceState);
		init();
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 单次定位，并设置定位监听
		locationOption.setOnceLocation(true);
		// Location is not started here; setData starts it after mEndPoint exists, so the callback
		// always has a destination to mark.
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(locationOption);
		
		tvZitidian = (TextView)findViewById(R.id.tv_zitidian);
		initTitle(true, false, "提货点位置", ActZitiGuide.this);
		tvLeft.setOnClickListener(onClickListener);
		initMenoyList(this, "导航");
	
		tvAdd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Example: the list shows A and B because "10001" was filtered out; tapping row 1
				// sets currentIndex to 1, so B is returned with RESULT_OK.
				if ("100".equals(type)) {
					// The index is set by tapping a row of the list. With a negative index no
					// result is set, so the caller receives RESULT_CANCELED.
					if(currentIndex>=0){
						WarehouseItem item = items.get(currentIndex);
						Bundle bundle = new Bundle();
						bundle.putSerializable("item", item);
						Intent intent = new Intent(ActZitiGuide.this, ActOrderSubmit.class);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
					}
					finish();
				} else {
					// longitude comes from the warehouse record, but the latitude checked here is
					// the app-wide device value.
					if (TextUtils.isEmpty(longitude)
							|| (TextUtils.isEmpty(AppFruitsShop.getInstance().Latitude))) {
						Utils.ShowToast(getApplicationContext(), "没有位置信息,不能导航");
					} else {
						showPopup(view);
					}
				}
			}
		});
		/**
		 * 仓库列表
		 */
		lvList = (ListView)findViewById(R.id.lv_list);

		ivIcon = (ImageView)findViewById(R.id.iv_icon);
		ivIcon.setVisibility(View.GONE);
		mMapView=(MapView) findViewById(R.id.map);
		// 开始加载提货点列表
		mHandler.sendEmptyMessage(27);
	}
	
	/**
	 * Requires both mStartPoint and mEndPoint; each call adds two new markers without removing
	 * earlier ones, then zooms to level 15 on the destination.
	 */
	private void setfromandtoMarker() {
		aMap.addMarker(new MarkerOptions()
				.position(mStartPoint)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.start)));
		aMap.addMarker(new MarkerOptions()
				.position(mEndPoint)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.end)));
		BitmapDescriptor mBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mEndPoint, 15));
	}
		
	/**
	 * The only route type searchRouteResult handles; any other value makes no query.
	 */
	private static final int ROUTE_TYPE_DRIVE = 2;
	/**
	 * 初始化地图和路径搜索
	 */
	private void init() {
		// The map object is fetched once and reused.
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
	}

	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so every
	 * message is handled there. Codes: 1 shows the loading view, 2 hides it, 27 starts the fetch,
	 * 28 fills the screen.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示加载框
			case 1:
				showLoading(ActZitiGuide.this,"");
				break;
			// 隐藏加载框
			case 2:
				hideLoading();
				break;
			// 后台获取数据
			case 27:
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			// 显示数据
			case 28: {
				setData();
				break;
			}
			default:
				break;
			}
		};
	};
	
	public class ThreadGetData extends Thread {
		@Override
		public void run() {
			// The fetch is skipped only when srId is exactly the empty string.
			if (!"".equals(srId)) {
				mHandler.sendEmptyMessage(1);
				// Queries with the coordinates stored on AppFruitsShop, not with this activity's
				// own fix.
				WarehouseList = searchWarehouseList.getInstance(86, AppFruitsShop.getInstance().Longitude, AppFruitsShop.getInstance().Latitude);
				try {
					// An empty or null result only hides the loading view; 28 is never posted, so
					// the label and list stay empty.
					if (WarehouseList != null && WarehouseList.size()>0) {
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(28);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	@SuppressLint("HandlerLeak")
	private void setData(){
		if(WarehouseList != null){
			// Default target, so the label still shows a warehouse when no item matches
			// warehouseid.
			mItem = WarehouseList.get(0);
		for (int i = 0; i < WarehouseList.size(); i++) {
			WarehouseItem item = WarehouseList.get(i);
			
			// With no requested warehouse, item 0 becomes the destination, but longitude and
			// latitude stay unset, which disables the navigation popup.
			if (TextUtils.isEmpty(warehouseid)) {
				if (i == 0) {
					mItem = item;
					// Arguments go in latitude, longitude order; parseDouble throws if either
					// stored value is null or not numeric.
					Gps gps = PositionUtil.bd09_To_Gcj02(Double.parseDouble(mItem.getlatitude()), Double.parseDouble(mItem.getlongitude()));
					mEndPoint = new LatLng(gps.getWgLat(), gps.getWgLon());
					// If several items match warehouseid, the last one wins and location is
					// started again for each match.
					locationClient.startLocation();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							tvZitidian.setText(mItem.getwarehousename()+"\r\n"+mItem.getaddress());
						}
					});
				}
			} else {
				if (item.getwarehouseid().equals(warehouseid)) {
					mItem = item;
					Gps gps = PositionUtil.bd09_To_Gcj02(Double.parseDouble(mItem.getlatitude()), Double.parseDouble(mItem.getlongitude()));
					mEndPoint = new LatLng(gps.getWgLat(), gps.getWgLon());
					locationClient.startLocation();
					longitude = item.getlongitude();
					latitude = item.getlatitude();
					runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						tvZitidian.setText(mItem.getwarehousename()+"\r\n"+mItem.getaddress());
					}
				});
				}
			}
			
			// Example: type "5" skips id "10001"; type "Y" or "" keeps every warehouse.
			if(!TextUtils.isEmpty(type) && !"Y".equals(type)){
				if("10001".equals(item.getwarehouseid()) || "10001".equals(item.getwarehouseid())){
				}else{
					items.add(item);
					if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
					}
				}
			}else{
				items.add(item);
				if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
				}
			}
		}
		// Final label update from mItem, which is either the matched warehouse or the first one.
		runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						tvZitidian.setText(mItem.getwarehousename()+"\r\n"+mItem.getaddress());
					}
				});
		// 选提货点时列出仓库, 点一行选中它
		if ("100".equals(type)) {
			adapter = new MazaiListAdapter(ActZitiGuide.this, items, 1);
			lvList.setAdapter(adapter);
			lvList.setVisibility(View.VISIBLE);
			lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					items.get(iSelect).setSelect(false);
					items.get(position).setSelect(true);
					iSelect = position;
					currentIndex = position;
					adapter.notifyDataSetChanged();
				}
			});
		}
		}

	}
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	WarehouseItem mItem = null; 

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_backup:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(int routeType, int mode) {
		// The query runs asynchronously, and its result arrives in onDriveRouteSearched.
		if (mStartPoint == null) {
			Utils.ShowToast(this, "定位中，稍后再试...");
		} else {
			if (mEndPoint == null) {
				Utils.ShowToast(this, "终点未设置");
			}
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
					Utils.convertToLatLonPoint(mStartPoint), Utils.convertToLatLonPoint(mEndPoint));// 路径规划的起点和终点
			if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
						fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
				// mode is passed straight through as the AMap driving strategy, with no waypoints
				// or avoid areas.
				mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
			}
		}
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
	}

	@Override
	public void onRideRouteSearched(com.amap.api.services.route.RideRouteResult arg0, int arg1) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Hides the loading view and clears every overlay, including the start and end markers,
		// whatever errorCode is.
		mHandler.sendEmptyMessage(2);
		aMap.clear();// 清理地图上的所有覆盖物
		if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
			List<DrivePath> paths;
			if (result != null) {
				paths = result.getPaths();
			} else {
				return;
			}
		}

	}
	
	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored; with the one-shot option, each startLocation call normally yields
		// a single callback.
		if(location != null){
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			mStartPoint = ll;
			setfromandtoMarker();
		}
	}

	/**
	 * Acts as a toggle: a second call while the popup is showing dismisses it instead of building
	 * a new one.
	 */
	protected void showPopup(final View view) {
		if (PopMenu != null && PopMenu.isShowing()) {
			PopMenu.dismiss();
		} else {
			try {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						LayoutInflater inflater = LayoutInflater.from(ActZitiGuide.this);
						LinearLayout llPopup = (LinearLayout) inflater.inflate(R.layout.dialog_guide, null);
						TextView tvAMap = (TextView) llPopup.findViewById(R.id.tv_amap);
						TextView tvTengxun = (TextView) llPopup.findViewById(R.id.tv_tengxun);
						TextView tvBaidu = (TextView) llPopup.findViewById(R.id.tv_baidu);
						TextView tvCancel = (TextView) llPopup.findViewById(R.id.tv_cancel);

						// 高德地图
						tvAMap.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (Utils.isAMapClientAvailable(getApplicationContext())) {
									
									// The warehouse coordinates are converted before being sent to
									// AMap as the destination, while the start point uses the
									// app-wide coordinates as stored.
									Gps gps = PositionUtil.bd09_To_Gcj02(Double.parseDouble(latitude), Double.parseDouble(longitude));
									
									Intent intent = new Intent("android.intent.action.VIEW", Uri
											.parse("androidamap://route?sourceApplication=空中水果店&poiname=&dlat="
													+ gps.getWgLat() + "&dlon=" + gps.getWgLon() + "&slon="
													+ ""+ AppFruitsShop.getInstance().Longitude + "&slat=" + ""+ AppFruitsShop.getInstance().Latitude + "&sname=&dname="+mItem.getaddress()+"&dev=0&m=0&t=0"));
									intent.addCategory("android.intent.category.DEFAULT");
									// Restricting the intent to the AMap package means no other
									// app can answer it.
									intent.setPackage("com.autonavi.minimap");
									startActivity(intent);
								} else {
									Utils.ShowToast(getApplicationContext(), "请安装高德地图后在使用");
								}
								// The popup closes whether or not AMap was installed.
								PopMenu.dismiss();
							}
						});
						// 百度地图
						tvBaidu.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopMenu.dismiss();

								// The device coordinates are converted with bd_encrypt, while the
								// warehouse coordinates are used as-is, matching the AMap branch,
								// which treats them as BD-09 and converts them.
								double[] gps = PositionUtil.bd_encrypt(Double.parseDouble(AppFruitsShop.getInstance().Latitude),Double.parseDouble(AppFruitsShop.getInstance().Longitude));//百度坐标系统 
								com.baidu.mapapi.model.LatLng pt1 = new com.baidu.mapapi.model.LatLng(gps[0], gps[1]); //百度坐标系统
								
								com.baidu.mapapi.model.LatLng pt2  = new com.baidu.mapapi.model.LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)); //百度坐标系统
								RouteParaOption para = new RouteParaOption()
                                .startPoint(pt1)
                                .endPoint(pt2)
                                .endName(mItem.getaddress())
                                .cityName("");
								try {
									// Any failure to open Baidu Maps is caught and shown as the
									// install prompt.
									BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, ActZitiGuide.this);
								} catch (Exception e) {
									e.printStackTrace();
									Utils.ShowToast(getApplicationContext(), "请安百度地图后在使用");
								}
								
							}
						});
						// 取消
						tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopMenu.dismiss();
							}
						});
						// Full-screen with a transparent background; focusable and
						// outside-touchable, so a back press or an outside tap dismisses it.
						PopMenu = new PopupWindow(ActZitiGuide.this);
						PopMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans));
						PopMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
						PopMenu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
						PopMenu.setOutsideTouchable(true);
						PopMenu.setFocusable(true); 
						PopMenu.update();
						PopMenu.setContentView(llPopup);

						Rect rect = new Rect();
						ActZitiGuide.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
						// Shown at the bottom of the given view, the map container passed in by
						// the title button.
						PopMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
