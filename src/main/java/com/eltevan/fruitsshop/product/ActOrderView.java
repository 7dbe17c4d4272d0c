/*
 * Shows one order's detail screen from the MyOrderArr passed as the intent extra "listobj", with
 * the string extra "type" choosing the status header. onCreate builds one row per order item,
 * works out carriage and the total, then posts message 27 so ThreadGetData fetches the order
 * detail by orderId. The result comes back through mHandler as message 28, and setData fills the
 * consignee and payment labels. In-progress orders with delivery mode "1003" and a listed status
 * also get a title button, and a warehouse lookup (messages 50 and 52) that finds the contact
 * phone offered in the call popup. The worker threads write orderDetail, WarehouseList and
 * contactphoneno, which the main thread later reads through the handler messages.
 */
package com.eltevan.fruitsshop.product;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.ActRoute;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.cs.searchWarehouseList;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;
import com.eltevan.fruitsshop.api.vo.OrderDetailItem;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;
import com.eltevan.fruitsshop.mazai.ActMafuShop;
import com.eltevan.fruitsshop.mazai.ActMazaiLocation;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;

public class ActOrderView extends ActBase {

	ImageView ivDes;
	LinearLayout llLogistics, llOrderList;
	TextView tvStatas, tvTotal;
	TextView tvOrderId, tvPayType, tvCreateDate, tvCarriage, tvAddress;
	/**
	 * Order list from the intent; onCreate and the click listener read its first element, so it
	 * must hold at least one order.
	 */
	MyOrderArr items = null;
	View view;

	searchOrderDetail orderDetail;
	/**
	 * Running sum of quantity × unit amount, with no carriage or bonus; it is mirrored into the
	 * AppFruitsShop singleton after each item.
	 */
	float MoneyTotal = 0;
	/**
	 * warehouseid starts empty and is only set for orders that qualify for the warehouse lookup;
	 * contactphoneno stays null until setCurrentData finds a match.
	 */
	String sTitle, sContent, orderId, type, warehouseid = "", contactphoneno;
	searchWarehouseList WarehouseList;
	
	PopupWindow PopMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_order_view);
		initTitle(true, false, getResources().getString(R.string.filed_order_detail), this);

		view = findViewById(R.id.ll_main);
		ivDes = (ImageView) findViewById(R.id.iv_product);
		llLogistics = (LinearLayout) findViewById(R.id.ll_view_logistics);
		tvStatas = (TextView) findViewById(R.id.tv_statas);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvOrderId = (TextView) findViewById(R.id.tv_order_id);
		tvAddress = (TextView) findViewById(R.id.tv_consignee);
		tvPayType = (TextView) findViewById(R.id.tv_pay_type);
		tvCreateDate = (TextView) findViewById(R.id.tv_order_date);
		tvCarriage = (TextView) findViewById(R.id.tv_carriage);
		llOrderList = (LinearLayout) findViewById(R.id.ll_order_list);

		llLogistics.setOnClickListener(btnClickListener);

		items = (MyOrderArr) getIntent().getSerializableExtra("listobj");
		type = getIntent().getStringExtra("type");

		if ("0".equals(type)) {
			ivDes.setBackgroundResource(R.drawable.order_ongoing);
			tvStatas.setText("订单进行中");

			// Only the first order decides whether the title button is added.
			MyOrderItem temp = items.getMyOrders().get(0);
			if ("1003".equals(temp.getdeliverymode())) {
				// Only these five status strings enable the button; any other status of a "1003"
				// order shows no button.
				if ("出货指示".equals(temp.getorderstatus()) || "等待收货".equals(temp.getorderstatus()) || "等待出货".equals(temp.getorderstatus()) || "出货进行中".equals(temp.getorderstatus()) || "出货完成".equals(temp.getorderstatus())) {
					warehouseid = temp.getwarehouseid();
					initAdd(ActOrderView.this, "催单");
					// tvAdd exists only after initAdd, so the listener is attached right after it.
					tvAdd.setOnClickListener(btnClickListener);
					
					// Message 50 starts ThreadCurrentGetData, which looks up warehouses near the
					// app's stored coordinates.
					mHandler.sendEmptyMessage(50);
				}
			}
		} else if ("2".equals(type)) {
			ivDes.setBackgroundResource(R.drawable.order_finish);
			tvStatas.setText("已取消");
		} else {
			ivDes.setBackgroundResource(R.drawable.order_finish);
		}

		// An exception here is only printed, and the logistics row stays visible.
		try {

			MyOrderItem item = items.getMyOrders().get(0);

			// The logistics row is hidden only for type "1" orders whose sr is non-empty and not
			// "0".
			if (!TextUtils.isEmpty(item.getsr()) && !"0".equals(item.getsr()) && "1".equals(type)) {
				llLogistics.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		ArrayList<MyOrderItem> myOrders = items.getMyOrders();

		// Accumulators are kept as strings because the Utils add and subtract helpers take string
		// operands.
		String menoy = "0", carriage = "0.0", payamount = "0";
		if (!myOrders.isEmpty()) {
			for (int i = 0; i < myOrders.size(); i++) {
				MyOrderItem item = myOrders.get(i);

				if (i == 0) {
					sTitle = item.getsalename();
				}

				// Each item adds orderamount × orderqty, then carriage, with bonusbalance passed
				// to floatSubtract; for example 12.5 × 2 gives 25 before carriage.
				float temp = Utils.floatAdd(menoy, Float.toString(Float.parseFloat(item.getorderamount()) * Float.parseFloat(item.getorderqty())));
				temp = Utils.floatSubtract(Float.toString(Utils.floatAdd(Float.toString(temp), item.getcarriage())), item.getbonusbalance());
				menoy = temp + "";

				// An empty payamount counts as 0, so one unpaid item does not break the sum.
				String tMenoy = item.getpayamount();
				if (TextUtils.isEmpty(tMenoy))
					tMenoy = "0";

				float temp1 = Utils.floatAdd(payamount, tMenoy);
				payamount = temp1 + "";

				// sContent becomes a comma-joined list of sale names, e.g. "A,B" for two items.
				if (TextUtils.isEmpty(sContent)) {
					sContent = item.getsalename();
				} else {
					sContent += "," + item.getsalename();
				}

				// Carriage is not summed here: the last item with positive carriage wins, e.g.
				// carriages 0, 5, 3 display "3".
				if (Float.parseFloat(item.getcarriage()) > 0) {
					carriage = item.getcarriage();
				}

				// Order id, address and date are overwritten on each pass, so the last item's
				// values remain; ThreadGetData later queries with this orderId.
				orderId = item.getorderid();
				tvOrderId.setText(item.getorderid());
				tvAddress.setText(item.getaddress());
				tvCreateDate.setText(item.getcreateddate());

				View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_order_detail_item, null);

				TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
				TextView tvCount = (TextView) itemView.findViewById(R.id.tv_count);
				TextView tvMoney = (TextView) itemView.findViewById(R.id.tv_money);

				tvTitle.setText(item.getsalename());
				tvCount.setText("x" + item.getorderqty());

				// e.g. qty 2 at 12.5 adds 25 to MoneyTotal.
				MoneyTotal += Float.parseFloat(item.getorderqty()) * Float.parseFloat(item.getorderamount());
				AppFruitsShop.getInstance().MoneyTotal = MoneyTotal;
				tvMoney.setText("￥" + item.getorderamount());

				// Inserting at index i keeps the rows in list order.
				llOrderList.addView(itemView, i);
			}
		}

		tvCarriage.setText("￥" + carriage);

		// A positive summed payamount is shown in preference to the computed menoy total.
		if (Float.parseFloat(payamount) > 0) {
			tvTotal.setText(payamount);
		} else {
			tvTotal.setText(menoy);
		}

		// Posted after the loop so orderId is already set when the detail thread reads it.
		mHandler.sendEmptyMessage(27);
	}

	private OnClickListener btnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// With sr empty or "0", delivery modes "1001" and "1002" open ActRoute with the order
			// id and other modes open ActMafuShop; otherwise only type "1" opens ActMazaiLocation
			// with sale number, order, item and sr ids.
			case R.id.ll_view_logistics:
				MyOrderItem item = items.getMyOrders().get(0);
				if (TextUtils.isEmpty(item.getsr()) || "0".equals(item.getsr())) {
					if ("1001".equals(item.getdeliverymode()) || "1002".equals(item.getdeliverymode())) {
						Bundle bundle = new Bundle();
						bundle.putString("orderid", item.getorderid());
						Intent intent = new Intent(ActOrderView.this, ActRoute.class);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						startActivity(new Intent(ActOrderView.this, ActMafuShop.class));
					}
				} else {
					if ("1".equals(type)) {
						Bundle bundle = new Bundle();
						bundle.putString("saleno", item.getsaleno());
						bundle.putString("orderid", item.getorderid());
						bundle.putString("itemid", item.getitemid());
						bundle.putString("srId", item.getsr());
						Intent intent = new Intent(ActOrderView.this, ActMazaiLocation.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}

				break;
			// tv_add is the title button added by initAdd in onCreate.
			case R.id.tv_add:
				showPopup(view);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActOrderView.this, "");
				break;

			case 2:
				hideLoading();
				break;

			case 27:
				ThreadGetData mThread = new ThreadGetData();
				mThread.start();
				break;

			case 28:
				setData();
				break;

			case 50:
				ThreadCurrentGetData mCurrentThread = new ThreadCurrentGetData();
				mCurrentThread.start();
				break;

			case 52:
				setCurrentData();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private void setData() {
		// Only reached through message 28, which ThreadGetData sends after checking that
		// orderDetail is non-empty.
		final OrderDetailItem item = orderDetail.get(0);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvAddress.setText(item.getconsignee() + "  " + item.getcontactnumber() + "  " + item.getaddress());

				// For payment type "1003", postype "1001", "1002" or "1003" picks one of three
				// labels, and any other postype leaves the text unchanged; every other payment
				// type gets the single fixed label.
				if ("1003".equals(item.getpaymenttype())) {
					if ("1001".equals(item.getpostype())) {
						tvPayType.setText("POST");
					} else if ("1002".equals(item.getpostype())) {
						tvPayType.setText("支付宝");
					} else if ("1003".equals(item.getpostype())) {
						tvPayType.setText("微信");
					}
				} else {
					tvPayType.setText("货到付款");
				}
			}
		});
	}

	/**
	 * Runs off the main thread and reports only through mHandler, so every view change happens in
	 * the handler.
	 */
	public class ThreadGetData extends Thread {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				orderDetail = searchOrderDetail.getInstance(55, orderId, "1");
				if (orderDetail != null && orderDetail.size() > 0) {
					mHandler.sendEmptyMessage(2);
					mHandler.sendEmptyMessage(28);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} catch (Exception ex) {
				mHandler.sendEmptyMessage(2);
				ex.printStackTrace();
			} finally {
				// The finally block sends another hide, so loading is dismissed on every path,
				// even if message 2 arrives more than once.
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Shows no loading indicator but still sends message 2; message 52 follows only when at least
	 * one warehouse is returned.
	 */
	public class ThreadCurrentGetData extends Thread {

		@Override
		public void run() {
			WarehouseList = searchWarehouseList.getInstance(86, AppFruitsShop.getInstance().Longitude, AppFruitsShop.getInstance().Latitude);
			try {
				if (WarehouseList != null && WarehouseList.size() > 0) {
					mHandler.sendEmptyMessage(2);
					mHandler.sendEmptyMessage(52);
				} else
					mHandler.sendEmptyMessage(2);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	protected void showPopup(View v) {
		// Acts as a toggle: a second tap while the popup is open dismisses it instead of building
		// a new one.
		if (PopMenu != null && PopMenu.isShowing()) {
			PopMenu.dismiss();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LinearLayout llPopup = (LinearLayout) LayoutInflater.from(ActOrderView.this).inflate(R.layout.dialog_call, null);
					LinearLayout llPhone = (LinearLayout) llPopup.findViewById(R.id.ll_customer_phone);
					TextView tvCPhone = (TextView) llPopup.findViewById(R.id.tv_customer_phone);
					tvCPhone.setText(AppFruitsShop.getInstance().customerPhone);
					LinearLayout llShopPhone = (LinearLayout) llPopup.findViewById(R.id.ll_shop_phone);
					TextView tvShopPhone = (TextView) llPopup.findViewById(R.id.tv_shop_phone);
					TextView tvCancel = (TextView) llPopup.findViewById(R.id.tv_cancel);

					llPhone.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + AppFruitsShop.getInstance().customerPhone));
							startActivity(callIntent);
							PopMenu.dismiss();
						}
					});

					// The shop row is hidden until a warehouse matching warehouseid has been found
					// by setCurrentData.
					if (TextUtils.isEmpty(contactphoneno)) {
						llShopPhone.setVisibility(View.GONE);
					} else {
						tvShopPhone.setText(contactphoneno);
					}
					llShopPhone.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + contactphoneno));
							startActivity(callIntent);
							PopMenu.dismiss();
						}
					});

					tvCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PopMenu.dismiss();
						}
					});

					// Full-screen window with a transparent background; outside-touchable and
					// focusable let touches outside or the back key dismiss it.
					PopMenu = new PopupWindow(ActOrderView.this);
					PopMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans));
					PopMenu.setWidth(LayoutParams.MATCH_PARENT);
					PopMenu.setHeight(LayoutParams.MATCH_PARENT);
					PopMenu.setOutsideTouchable(true);
					PopMenu.setFocusable(true);
					PopMenu.update();
					PopMenu.setContentView(llPopup);

					Rect rect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					// Anchored to the main layout and placed at the bottom of the screen.
					PopMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			});
		}
	}

	@SuppressLint("HandlerLeak")
	private void setCurrentData() {
		// Scans the whole list, so when several warehouses share the id, the last match supplies
		// the phone.
		if (WarehouseList == null) return;

		ArrayList<WarehouseItem> arr = WarehouseList.getList();
		for (int i = 0; i < arr.size(); i++) {
			WarehouseItem item = WarehouseList.get(i);

			if (warehouseid.equals(item.getwarehouseid())) {
				contactphoneno = item.getcontactphoneno();
			}
		}
	}
}
