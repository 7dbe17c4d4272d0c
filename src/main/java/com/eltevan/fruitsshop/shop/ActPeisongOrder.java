/*
 * Shows a delivery person's orders in an expandable list, filtered by the status code chosen on a
 * three-button tab, and lets the user open a map app with a route to an order's address. Work
 * passes through mHandler: message 27 starts ThreadGetData, which fetches the list for the current
 * code and srid and posts 28 to build the adapter. A click reported by the adapter stores orderId
 * and posts 35, whose ThreadGetOrderDetail fetches the detail and posts 36 to check coordinates
 * and open the map picker. Messages 1 and 2 show and hide the loading indicator around each fetch.
 */
package com.eltevan.fruitsshop.shop;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.adapter.ShopPeisongExpandableListAdapter;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.cs.searchSendOrderBySr;
import com.eltevan.fruitsshop.api.vo.OrderDetailItem;
import com.eltevan.fruitsshop.api.vo.SendOrderBySrItem;
import com.eltevan.fruitsshop.utils.Gps;
import com.eltevan.fruitsshop.utils.PositionUtil;
import com.eltevan.fruitsshop.utils.Utils;

public class ActPeisongOrder extends ActBase implements EventClick {
	ExpandableListView exList;
	ShopPeisongExpandableListAdapter adapter;
	searchSendOrderBySr myOrderList;
	RadioGroup rgMenu;
	/**
	 * Status code sent to the list query and to the adapter: 110 for the left tab (the default),
	 * 107 for the centre tab and 111 for the right tab.
	 */
	int code = 110;
	TextView tvMsg, tvDesc;
	View viewEmpty;
	View view;
	PopupWindow PopMenu;
	String orderId, address;
	searchOrderDetail orderDetail;
	OrderDetailItem detailItem = null;

	/**
	 * Built on the UI thread with no Looper given, so handleMessage runs there; the worker threads
	 * reach the views only through these messages or runOnUiThread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActPeisongOrder.this, "");
				break;
			case 2:
				hideLoading();
				break;
			case 27:
				ThreadGetData threadGetData = new ThreadGetData();
				threadGetData.start();
				break;
			case 28:
				setListData();
				break;
			case 35:

				ThreadGetOrderDetail t = new ThreadGetOrderDetail();
				t.start();
				break;
			case 36:
				setData();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_peisong_orders);
		// Each time the screen is created, these three shared preference keys are reset to empty
		// strings.
		AppFruitsShop.getInstance().setPrefString("orderId", "");
		AppFruitsShop.getInstance().setPrefString("warehouseid", "");
		AppFruitsShop.getInstance().setPrefString("ispreorder", "");
		view = findViewById(R.id.ll_mz_order);
		initTitle(true, false, "配送列表", this);
		initView();
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvMsg.setText("");
		tvDesc.setText(getResources().getString(R.string.msg_empty_data));
		// The left button is checked before the listener is attached at the next step, so this
		// does not trigger a fetch; the explicit message 27 loads the default code 110.
		RadioButton rb = (RadioButton) findViewById(R.id.rb_my_order_left);
		rb.setChecked(true);
		mHandler.sendEmptyMessage(27);

		// Each tab change first sets code and then posts 27, so the new thread reads the new code
		// when it queries.
		rgMenu.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_my_order_left:
					code = 110;
					mHandler.sendEmptyMessage(27);
					break;
				case R.id.rb_my_order_center:
					code = 107;
					mHandler.sendEmptyMessage(27);
					break;
				case R.id.rb_my_order_right:
					code = 111;
					mHandler.sendEmptyMessage(27);
					break;
				}
			}
		});
	}

	private void initView() {
		exList = (ExpandableListView) findViewById(R.id.lv_list);
		rgMenu = (RadioGroup) findViewById(R.id.tab_menu);
		exList.setGroupIndicator(null);
		viewEmpty = findViewById(R.id.ll_empty);
		viewEmpty.setVisibility(View.GONE);

	}

	@SuppressLint("HandlerLeak")
	private void setData() {
		// Only the first detail entry is used; ThreadGetOrderDetail posts 36 only after checking
		// that the result is non-empty. The courier's own position and the order's position must
		// both be non-empty strings, or a toast is shown and no popup opens.
		detailItem = orderDetail.get(0);
		if (TextUtils.isEmpty(AppFruitsShop.getInstance().Longitude)
				|| TextUtils.isEmpty(AppFruitsShop.getInstance().Latitude)) {
			Utils.ShowToast(getApplicationContext(), "没有马仔位置信息,不能导航");
			return;
		}
		if (TextUtils.isEmpty(detailItem.getlatitude())
				|| TextUtils.isEmpty(detailItem.getlongitude())) {
			Utils.ShowToast(getApplicationContext(), "没有马仔位置信息,不能导航");
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				showPopup(view);
			}
		});
	}

	private void setListData() {
		try {
			// A new adapter is built on every load; if construction throws, the error is printed
			// and the list keeps its previous adapter.
			adapter = new ShopPeisongExpandableListAdapter(
					ActPeisongOrder.this, myOrderList.getList(), "", code,
					ActPeisongOrder.this);
			exList.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void eventClick() {

	}

	@Override
	public void eventClick(View v) {
		// The adapter passes a view whose tag must be a SendOrderBySrItem, otherwise this cast
		// throws.
		SendOrderBySrItem temp = (SendOrderBySrItem) v.getTag();
		orderId = temp.getorderid();
		address = temp.getdeliveryaddressnm();
		mHandler.sendEmptyMessage(35);
	}

	@Override
	public void eventViewOrderClick(View v, int count) {

	}

	@Override
	public void eventViewAS(View v, int count) {

	}

	@Override
	public void eventViewASView(View v, int count) {

	}

	@Override
	public void eventPayChangeClick(View v) {

	}

	protected void showPopup(final View v) {
		// Acts as a toggle: a call while the popup is showing closes it instead of opening a
		// second one.
		if (PopMenu != null && PopMenu.isShowing()) {
			PopMenu.dismiss();
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					LinearLayout llPopup = (LinearLayout) LayoutInflater.from(
							ActPeisongOrder.this).inflate(R.layout.dialog_guide,
							null);
					TextView tvAMap = (TextView) llPopup
							.findViewById(R.id.tv_amap);
					TextView tvTengxun = (TextView) llPopup
							.findViewById(R.id.tv_tengxun);
					TextView tvBaidu = (TextView) llPopup
							.findViewById(R.id.tv_baidu);
					TextView tvCancel = (TextView) llPopup
							.findViewById(R.id.tv_cancel);

					tvAMap.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (Utils.isAMapClientAvailable(getApplicationContext())) {
								// The order's latitude and longitude go through
								// PositionUtil.bd09_To_Gcj02 and become the route destination; the
								// start point uses the app's stored Longitude and Latitude strings
								// unchanged.
								Gps g=PositionUtil.bd09_To_Gcj02(Double.parseDouble(detailItem.getlatitude()), Double.parseDouble(detailItem.getlongitude()));
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("androidamap://route?sourceApplication="
												+ "空中水果店"
												+ "&poiname="
												+ ""
												+ "&dlat="
												+ g.getWgLat()
												+ "&dlon="
												+ g.getWgLon()
												+ "&slon="+AppFruitsShop.getInstance().Longitude+"&slat="+AppFruitsShop.getInstance().Latitude+"&sname=&dname="+detailItem.getaddress()+"&dev=0&m=0&t=0"));
								intent.addCategory("android.intent.category.DEFAULT");
								// Restricting the intent to this package means only that app can
								// handle it, which is why the branch first checks
								// isAMapClientAvailable.
								intent.setPackage("com.autonavi.minimap");
								startActivity(intent);
							} else {
								Utils.ShowToast(getApplicationContext(), "请安装高德地图后在使用");
							}
							ActPeisongOrder.this.PopMenu.dismiss();
						}
					});

					tvBaidu.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							PopMenu.dismiss();
							// The courier's position goes through bd_encrypt, which returns
							// latitude at index 0 and longitude at index 1, and that becomes the
							// start point; the order's coordinates are used directly as the end
							// point.
							double[] d = PositionUtil.bd_encrypt(Double
									.parseDouble(AppFruitsShop.getInstance().Latitude),Double.parseDouble(AppFruitsShop.getInstance().Longitude));
							LatLng pt1 = new LatLng(d[0], d[1]);
							LatLng pt2 = new LatLng(Double.parseDouble(detailItem.getlatitude()), Double.parseDouble(detailItem.getlongitude()));
							// 构建 导航参数
							RouteParaOption para = new RouteParaOption()
									.startPoint(pt1).endPoint(pt2)
									.endName(detailItem.getaddress()).cityName("");

							// If the route request throws, the exception is caught here and a
							// toast is shown instead.
							try {
								BaiduMapRoutePlan.openBaiduMapDrivingRoute(para,
										ActPeisongOrder.this);
							} catch (Exception e) {
								e.printStackTrace();
								Utils.ShowToast(getApplicationContext(),
										"请安百度地图后在使用");
							}
						}
					});
					tvCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							PopMenu.dismiss();

						}
					});

					PopMenu = new PopupWindow(ActPeisongOrder.this);
					PopMenu.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.trans));
					PopMenu.setWidth(LayoutParams.MATCH_PARENT);
					PopMenu.setHeight(LayoutParams.MATCH_PARENT);
					// With a background drawable set, these two flags let a tap outside the popup
					// or the Back key dismiss it.
					PopMenu.setOutsideTouchable(true);
					PopMenu.setFocusable(true);
					PopMenu.update();
					PopMenu.setContentView(llPopup);
					Rect rect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(
							rect);
					// Anchored to the bottom of the window that holds v, which is the ll_mz_order
					// view passed from setData.
					PopMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});
		}

	}

	private class ThreadGetData extends Thread {

		public ThreadGetData() {

		}

		@Override
		public void run() {
			// Shows the loader, queries orders for code and srid, and posts 28 only when at least
			// one order came back. The finally block also posts 2, so the hide message is sent on
			// every path, sometimes twice.
			mHandler.sendEmptyMessage(1);
			try {
				myOrderList = searchSendOrderBySr.getInstance(code,
						AppFruitsShop.getInstance().srid);
				if (myOrderList == null || myOrderList.size() <= 0) {
					mHandler.sendEmptyMessage(2);
					runOnUiThread(new Runnable() {
						public void run() {
							// For an empty result, the list is hidden and the empty view shown,
							// and the thread returns before posting 28.
							exList.setVisibility(View.GONE);
							viewEmpty.setVisibility(View.VISIBLE);
						}
					});
					return;
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
				e.printStackTrace();
				return;
			} finally {
				mHandler.sendEmptyMessage(2);
			}
			// Restores visibility, because a previous empty result may have hidden the list.
			runOnUiThread(new Runnable() {
				public void run() {
					exList.setVisibility(View.VISIBLE);
					viewEmpty.setVisibility(View.GONE);
				}
			});
			mHandler.sendEmptyMessage(28);
		}
	}

	public class ThreadGetOrderDetail extends Thread {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				// Fetches the detail for the orderId stored by eventClick; a null or empty result
				// hides the loader and posts nothing else.
				orderDetail = searchOrderDetail.getInstance(
						55, orderId, "1");
				if (orderDetail == null || orderDetail.size() <= 0) {
					mHandler.sendEmptyMessage(2);
					return;
				}
				mHandler.sendEmptyMessage(2);
				mHandler.sendEmptyMessage(36);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
			}

		}

	}

}
