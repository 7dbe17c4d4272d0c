/*
 * Lists delivery orders for the current `srid` in an expandable list, one tab code per radio
 * button, and offers route navigation to a tapped order's location through a bottom popup. A tab
 * change stores `code` and posts message 27. The handler then starts `ThreadGetData`, which
 * fetches off the UI thread, drives the loading indicator with messages 1 and 2, and hands its
 * result back so message 28 rebuilds the adapter. A tapped item comes back through
 * `eventClick(View)`, which stores `orderId` and posts 35. `ThreadGetOrderDetail` then fills
 * `orderDetail` and posts 36, and `setData` checks coordinates before `showPopup`.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.srExpandableListAdapter;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.cs.searchSendOrderBySr;
import com.eltevan.fruitsshop.api.vo.OrderDetailItem;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;
import com.eltevan.fruitsshop.utils.Gps;
import com.eltevan.fruitsshop.utils.PositionUtil;
import com.eltevan.fruitsshop.utils.Utils;

@SuppressLint("HandlerLeak") public class ActMazaiOrder extends ActBase implements EventClick{
	/**
	 * Root layout of the screen; `setData` passes it to `showPopup` as the popup's anchor.
	 */
	View view;
	RadioGroup rgMenu;
	ExpandableListView exList;
	TextView tvMsg,tvDesc;
	srExpandableListAdapter adapter;
	searchSendOrderBySr myOrderList;
	/**
	 * Tab code sent to the list fetch and to the adapter; 66 matches the left tab, which is
	 * checked at start.
	 */
	int code=66;
	searchOrderDetail orderDetail;
	/**
	 * Set by `eventClick(View)` before message 35, and read by `ThreadGetOrderDetail` when it
	 * runs.
	 */
	String orderId;
	View viewEmpty;
	/**
	 * First detail row of the tapped order; the popup's click handlers read its coordinates and
	 * address.
	 */
	OrderDetailItem detailItem=null;
	String address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mazai_order);
		view=findViewById(R.id.ll_mz_order);
		initTitle(true, false, this.getResources().getString(R.string.filed_mazai_older), this);
		initView();
		tvMsg=(TextView) findViewById(R.id.tv_msg);
		tvDesc=(TextView) findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText(this.getResources().getString(R.string.msg_empty_data));
		RadioButton rb = (RadioButton) findViewById(R.id.rb_my_order_left);
		// The left tab is checked before the listener is attached, so no change event fires; the
		// explicit message 27 loads that first tab.
		rb.setChecked(true);
		mHandler.sendEmptyMessage(27);
		rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case sets `code` before posting 27, so the `ThreadGetData` built by the
				// handler captures the newly chosen tab.
				switch(checkedId){
				case R.id.rb_my_order_left:
					code=66;
					mHandler.sendEmptyMessage(27);
					break;
				case R.id.rb_my_order_center:
					code=77;
					mHandler.sendEmptyMessage(27);
					break;
				case R.id.rb_my_order_right:{
					code=74;
					mHandler.sendEmptyMessage(27);
					 break;
					}
				}
			
			}
		});
	}
	private void initView(){
		exList=(ExpandableListView) findViewById(R.id.lv_list);
		rgMenu=(RadioGroup) findViewById(R.id.tab_menu);
		// Removes the default expand arrow from group rows.
		exList.setGroupIndicator(null);
		viewEmpty=findViewById(R.id.ll_empty);
		// Stays hidden until a fetch returns no orders.
		viewEmpty.setVisibility(View.GONE);
	}
	/**
	 * Fetches one tab's orders off the UI thread; only the UI thread writes `myOrderList`.
	 */
	private class ThreadGetData extends Thread{
		// The tab's code when the fetch was asked for; a result for a tab no longer shown is dropped.
		final int iCode = code;
		searchSendOrderBySr list;
		public ThreadGetData(){
		}
		public void run() {
			// This runs off the UI thread, so the loading indicator is shown by posting message 1
			// rather than calling the view directly.
			mHandler.sendEmptyMessage(1);
			try {
				list=searchSendOrderBySr.getInstance(iCode, AppFruitsShop.getInstance().srid);
				// A null or empty result swaps the list for the empty view, unless the user has
				// meanwhile switched tabs.
				if(list==null||list.size()<=0){
					mHandler.sendEmptyMessage(2);
					ActMazaiOrder.this.runOnUiThread(new Runnable(){
						public void run() {
							if (iCode != code)
								return;
							exList.setVisibility(View.GONE);
							viewEmpty.setVisibility(View.VISIBLE);
						}
					});
					return;
				}
			}catch(Exception ex){
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
				return;
			}finally{
				mHandler.sendEmptyMessage(2);
			}
			// Reached only with this fetch's orders, which the UI thread takes over while their
			// tab is still the one shown.
			ActMazaiOrder.this.runOnUiThread(new Runnable(){
				public void run() {
					if (iCode != code)
						return;
					myOrderList = list;
					exList.setVisibility(View.VISIBLE);
					viewEmpty.setVisibility(View.GONE);
					// Message 28 makes `setListData` build a new adapter from the list just
					// stored.
					mHandler.sendEmptyMessage(28);//成功
				}
			});
		}
	}
	//获取订单明细
		public class ThreadGetOrderDetail extends Thread{
			/**
			 * Fetches detail rows for `orderId` into the shared `orderDetail` field, then posts 36
			 * so `setData` reads row 0 on the UI thread.
			 */
			public void run() {
				mHandler.sendEmptyMessage(1);
				try {
					orderDetail=searchOrderDetail.getInstance(55, orderId, "1");
					if(orderDetail==null||orderDetail.size()<=0){
						mHandler.sendEmptyMessage(2);
						return;
					}
					   mHandler.sendEmptyMessage(2);
					   mHandler.sendEmptyMessage(36);//成功
				}catch(Exception ex){
					mHandler.sendEmptyMessage(2);
					ex.printStackTrace();
				}finally{
					mHandler.sendEmptyMessage(2);
				}
			}
		}
	@Override
	public void eventClick() {
		
	}
	/**
	 * The activity is created on the main thread, so this handler runs `handleMessage` there;
	 * worker threads post to it to touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 28:
				setListData();
				break;
			case 36:
				setData();
				break;
			case 27:{
				// Each request starts a new thread and older ones keep running; their results are
				// discarded by the `iCode` check.
				ThreadGetData getData=new ThreadGetData();
				getData.start();
				 break;
				}
			case 35:
				ThreadGetOrderDetail detail=new ThreadGetOrderDetail();
				detail.start();
				 break;
			case 1://显示进度条
				ActMazaiOrder.this.showLoading(ActMazaiOrder.this, "");
				break;
			case 2://关闭进度条
				ActMazaiOrder.this.hideLoading();
				break;
			}
		}
	};
	PopupWindow PopMenu;
	@SuppressLint("HandlerLeak")
	private void setData() {
		// Only the first detail row supplies the destination.
		detailItem = orderDetail.get(0);
		// Navigation needs the order's coordinates and the app's stored current position; when
		// either check fails, a toast replaces the popup.
		if (TextUtils.isEmpty(detailItem.getlongitude())
				|| TextUtils.isEmpty(AppFruitsShop
						.getInstance().Latitude)) {
			Utils.ShowToast(
					getApplicationContext(),
					"没有马仔位置信息"
							+ ",不能导航");
			return;
		}
		if (TextUtils.isEmpty(detailItem.getlatitude())
				|| TextUtils.isEmpty(detailItem
						.getlongitude())) {
			Utils.ShowToast(
					getApplicationContext(),
					"没有马仔位置信息,不能导航");
			return;
		}
		// `setData` runs from the handler on the UI thread, so `runOnUiThread` calls `showPopup`
		// at once.
		runOnUiThread(new Runnable(){
			public void run() {
				showPopup(view);
			}});
	}
	private void setListData() {
		try {
			// Passing `this` as the `EventClick` listener routes item taps back to
			// `eventClick(View)`; `code` tells the adapter which tab it shows.
			adapter = new srExpandableListAdapter(ActMazaiOrder.this,myOrderList.getList(),"",code,this);
			exList.setAdapter(adapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void eventClick(View view) {
		// Reads the order from the tapped view's tag; only the id and delivery address are kept.
		SendOrderBySrItem temp=(SendOrderBySrItem) view.getTag();
		orderId=temp.getorderid();
		address=temp.getdeliveryaddressnm();
		mHandler.sendEmptyMessage(35);
	}
	@Override
	public void eventViewOrderClick(View view, int type) {
		
	}
	@Override
	public void eventPayChangeClick(View view) {
		
	}
	@Override
	public void eventViewAS(View view, int type) {
		
	}
	@Override
	public void eventViewASView(View view, int type) {
		
	}
	protected void showPopup(View v) {
		// Works as a toggle: a popup already showing is dismissed, and otherwise a new one is
		// built.
		if (PopMenu != null && PopMenu.isShowing()) {
			PopMenu.dismiss();
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LinearLayout llPopup = (LinearLayout) LayoutInflater.from(
							ActMazaiOrder.this).inflate(
							R.layout.dialog_guide, null);
					TextView tvAMap = (TextView) llPopup
							.findViewById(R.id.tv_amap);
					TextView tvTengxun = (TextView) llPopup
							.findViewById(R.id.tv_tengxun);
					TextView tvBaidu = (TextView) llPopup
							.findViewById(R.id.tv_baidu);
					TextView tvCancel = (TextView) llPopup
							.findViewById(R.id.tv_cancel);
					tvAMap.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// The order's stored coordinates pass through
								// `PositionUtil.bd09_To_Gcj02` before going into the route URI;
								// the start point uses the app's stored position unconverted.
								if (Utils.isAMapClientAvailable(getApplicationContext())) {
									Gps gps = PositionUtil.bd09_To_Gcj02(Double.parseDouble(detailItem
											.getlatitude()), Double
											.parseDouble(detailItem	.getlongitude()));
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("androidamap://route?sourceApplication="
													+ "空中水果店"
													+ "&poiname="
													+ ""
													+ "&dlat="
													+ gps.getWgLat() + "&dlon="
													+ gps.getWgLon() + "&slon="
													+ AppFruitsShop.getInstance().Longitude + "&slat="
													+ AppFruitsShop.getInstance().Latitude
													+ "&sname=" + "" + "&dname="
													+ detailItem.getaddress()
													+ "&dev=0&m=0&t=0"));
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									// Limits the intent to that one package, so no other app can
									// answer it.
									intent.setPackage("com.autonavi.minimap");
									ActMazaiOrder.this.startActivity(intent);
								} else {
									Utils.ShowToast(getApplicationContext(), "请安装高德地图后在使用");
								}
								// The popup closes whether the route app was launched or the toast
								// was shown.
								PopMenu.dismiss();
						}
					});
					tvBaidu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								PopMenu.dismiss();
								//百度地图坐标点转换
								double[] gps=PositionUtil
										.bd_encrypt(Double.parseDouble(AppFruitsShop.getInstance().Latitude), Double.parseDouble(AppFruitsShop.getInstance().Longitude));
								LatLng pt1 = new LatLng(gps[0], gps[1]);
								LatLng pt2 = new LatLng(Double.parseDouble(detailItem.getlatitude()), Double.parseDouble(detailItem
										.getlongitude()));
								RouteParaOption para = new RouteParaOption()
										.startPoint(pt1).endPoint(pt2)
										.endName(detailItem.getaddress()).cityName("");
								// If the Baidu route call throws, a toast is shown instead of a
								// route.
								try {
									BaiduMapRoutePlan.openBaiduMapDrivingRoute(
											para, ActMazaiOrder.this);
								} catch (Exception e) {
									e.printStackTrace();
									Utils.ShowToast(getApplicationContext(), "请安百度地图后在使用");
								}
						}
					});
					tvCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							PopMenu.dismiss();
						}
					});
					// A new full-screen popup is built on each open; because it is focusable and
					// touchable outside, a tap outside or the back key can close it.
					PopMenu = new PopupWindow(ActMazaiOrder.this);
					PopMenu.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.trans));
					PopMenu.setWidth(LayoutParams.MATCH_PARENT);
					PopMenu.setHeight(LayoutParams.MATCH_PARENT);
			        PopMenu.setOutsideTouchable(true);  
					PopMenu.setFocusable(true);
					PopMenu.update();
					PopMenu.setContentView(llPopup);
					Rect rect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					// The popup is anchored to the bottom of the given view's window.
					PopMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});
		}
	}
}
