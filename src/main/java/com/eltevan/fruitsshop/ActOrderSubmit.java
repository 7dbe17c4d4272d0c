/*
 * Builds the checkout screen from the cart lines passed in the intent and sums their amount ×
 * quantity into the total. It then loads the address list, default address and delivery modes on a
 * worker thread and preselects them. Every background step goes through mHandler: an odd code (27,
 * 29, 31, 33) starts a ThreadGetData, which stores its answer in the shared fields and posts code
 * + 1 back to the UI thread. A non-pickup mode needs a successful zip check (29/30) before submit,
 * and a pickup mode needs a chosen warehouse. Submitting confirms the order (31/32), shows the
 * amounts, and only places it (33/34) once the user accepts the dialog.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.cs.addOrder;
import com.eltevan.fruitsshop.api.cs.confirmPreOrder;
import com.eltevan.fruitsshop.api.cs.publicClass;
import com.eltevan.fruitsshop.api.cs.saveOrder;
import com.eltevan.fruitsshop.api.cs.searchDeliveryModeList;
import com.eltevan.fruitsshop.api.cs.searchUserAddressList;
import com.eltevan.fruitsshop.api.vo.AddressItem;
import com.eltevan.fruitsshop.api.vo.CustomerCardItem;
import com.eltevan.fruitsshop.api.vo.WarehouseItem;
import com.eltevan.fruitsshop.api.vo.carTypeItem;
import com.eltevan.fruitsshop.api.vo.saveOrderitem;
import com.eltevan.fruitsshop.ctrl.DialogBasic;
import com.eltevan.fruitsshop.ctrl.DialogList;
import com.eltevan.fruitsshop.mazai.ActMafuShop;
import com.eltevan.fruitsshop.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * 结算：购物车传来的商品(type 0 个人购物车, 1 商铺预订)，选收货地址、配送方式、自提点、优惠券，
 * 确认订单(40)后下单(24，商铺预订为 100 预订单生成订单)。货到付款，不做在线支付。
 */
@SuppressLint("HandlerLeak")
public class ActOrderSubmit extends ActBase {
	/**
	 * Stays "0" when the intent has no "type" extra; "1" hides the coupon row, passes "101" to the
	 * pickup list and places the order through request 100 instead of 24.
	 */
	String type = "0";
	ArrayList<CustomerCardItem> items;
	/**
	 * total is the sum of amount × quantity over all items; coupon is the discount amount, 0 when
	 * no coupon is chosen.
	 */
	float total = 0, coupon = 0;
	String couponnumber = "";
	ArrayList<AddressItem> addresses = new ArrayList<AddressItem>();
	AddressItem address;
	String defaultId;
	carTypeItem mode;
	/**
	 * Filled either by the pickup-point result or by the zip check; setMode clears both fields so
	 * a value from the previous mode cannot satisfy the submit checks.
	 */
	String warehouseid;
	boolean bZipOk;
	/**
	 * Written by ThreadGetData before it posts code + 1 and read by the handler case for that
	 * code, so each handler case sees the answer of the request that just finished.
	 */
	Map<String, Object> result;
	TextView tvConsignee, tvAddress, tvPeisong, tvZitidian, tvDis, tvTotal;
	View llZiti;
	EditText etMemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_submit);
		initTitle(true, false, "确认订单", this);
		tvConsignee = (TextView) findViewById(R.id.tv_consignee);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvPeisong = (TextView) findViewById(R.id.tv_peisong);
		tvZitidian = (TextView) findViewById(R.id.tv_zitidian);
		tvDis = (TextView) findViewById(R.id.tv_dis);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		llZiti = findViewById(R.id.ll_ziti);
		etMemo = (EditText) findViewById(R.id.et_content);
		for (int id : new int[] { R.id.ll_address, R.id.ll_peisong, R.id.ll_ziti, R.id.ll_youhui, R.id.btn_ok })
			findViewById(id).setOnClickListener(clickListener);

		if (getIntent().getStringExtra("type") != null)
			type = getIntent().getStringExtra("type");
		// A missing extra becomes an empty list, so the row loop draws nothing and submit reports
		// there is nothing to settle.
		items = (ArrayList<CustomerCardItem>) getIntent().getSerializableExtra("listobj");
		if (items == null)
			items = new ArrayList<CustomerCardItem>();
		// 商铺预订不用优惠券
		if ("1".equals(type))
			findViewById(R.id.ll_youhui).setVisibility(View.GONE);
		LinearLayout llList = (LinearLayout) findViewById(R.id.ll_order_list);
		for (CustomerCardItem item : items) {
			View row = LayoutInflater.from(this).inflate(R.layout.view_order_item, llList, false);
			((TextView) row.findViewById(R.id.tv_title)).setText(item.getSalename());
			((TextView) row.findViewById(R.id.tv_count)).setText("¥" + item.getOrderamount() + " x" + item.getOrderqty());
			ImageLoader.getInstance().displayImage(item.getImageurl(), (ImageView) row.findViewById(R.id.iv_cover));
			llList.addView(row);
			// Example: amount "12.5" and quantity "2" add 25 to the running total; both strings
			// must parse as floats or onCreate throws.
			total = Utils.floatAdd(Float.toString(total),
					Float.toString(Utils.mul(Float.parseFloat(item.getOrderamount()), Float.parseFloat(item.getOrderqty()))));
		}
		// 优惠券规则按商品金额判断
		appS.originalTotal = total;
		showTotal();
		// Starts the load chain: the worker fetches addresses and modes, then code 28 picks the
		// defaults and sets the first mode.
		mHandler.sendEmptyMessage(27);
	}

	private void showTotal() {
		tvDis.setText(coupon > 0 ? "-¥" + Utils.getFloat(Float.toString(coupon)) : "不使用优惠券");
		// Example: total 30 with coupon 5 shows "合计: ¥" followed by 30 − 5 = 25, formatted by
		// Utils.getFloat.
		tvTotal.setText("合计: ¥" + Utils.getFloat(Float.toString(Utils.floatSubtract(Float.toString(total), Float.toString(coupon)))));
	}

	private void setAddress(AddressItem item) {
		address = item;
		tvConsignee.setText(item.getUserName() + "  " + item.getTelephone());
		tvAddress.setText(item.getAddressname());
	}

	private void setMode(carTypeItem item) {
		mode = item;
		tvPeisong.setText(item.getdomainname());
		warehouseid = null;
		bZipOk = false;
		// 门店自提选自提点，其他配送方式按收货地址邮编找配送仓库
		if ("1004".equals(item.getdomaincode())) {
			llZiti.setVisibility(View.VISIBLE);
			tvZitidian.setText("请选择自提点");
		} else {
			llZiti.setVisibility(View.GONE);
			// The zip check runs again each time a non-pickup mode is chosen, because the
			// warehouse depends on both the mode and the address.
			mHandler.sendEmptyMessage(29);
		}
	}

	private boolean isZiti() {
		return mode != null && "1004".equals(mode.getdomaincode());
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_address: {
				if (addresses.isEmpty()) {
					Utils.ShowToast(ActOrderSubmit.this, "请先在“我的”中添加收货地址");
					break;
				}
				String[] names = new String[addresses.size()];
				for (int i = 0; i < names.length; i++)
					names[i] = addresses.get(i).getUserName() + " " + addresses.get(i).getAddressname();
				new DialogList.Builder(ActOrderSubmit.this).setTitle("选择收货地址")
						.setSingleChoiceItems(names, addresses.indexOf(address), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								setAddress(addresses.get(which));
								// A new address always triggers the zip check; under pickup mode
								// the worker returns at once, so no result is posted.
								mHandler.sendEmptyMessage(29);
							}
						}).show();
				break;
			}
			case R.id.ll_peisong: {
				// Shared on the app object and filled by code 27; until then the row does nothing.
				final ArrayList<carTypeItem> modes = appS.deliveryModes;
				if (modes == null || modes.isEmpty())
					break;
				String[] names = new String[modes.size()];
				for (int i = 0; i < names.length; i++)
					names[i] = modes.get(i).getdomainname();
				new DialogList.Builder(ActOrderSubmit.this).setTitle("选择配送方式")
						.setSingleChoiceItems(names, modes.indexOf(mode), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								setMode(modes.get(which));
							}
						}).show();
				break;
			}
			case R.id.ll_ziti: {
				// 100 不含总仓，商铺预订(101)可选全部仓库
				Intent intent = new Intent(ActOrderSubmit.this, ActMafuShop.class);
				intent.putExtra("type", "1".equals(type) ? "101" : "100");
				startActivityForResult(intent, 3);
				break;
			}
			case R.id.ll_youhui: {
				appS.nSel = -1;
				Intent intent = new Intent(ActOrderSubmit.this, ActDiscountList.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 2);
				break;
			}
			case R.id.btn_ok:
				// Checks run in this order, and only the first failing one is shown; the pickup
				// and zip checks depend on which mode is selected.
				if (items.isEmpty())
					Utils.ShowToast(ActOrderSubmit.this, "没有要结算的商品");
				else if (address == null)
					Utils.ShowToast(ActOrderSubmit.this, "请选择收货地址");
				else if (mode == null)
					Utils.ShowToast(ActOrderSubmit.this, "请选择配送方式");
				else if (isZiti() && warehouseid == null)
					Utils.ShowToast(ActOrderSubmit.this, "请选择自提点");
				else if (!isZiti() && !bZipOk)
					Utils.ShowToast(ActOrderSubmit.this, "该地址不在配送范围内");
				else
					mHandler.sendEmptyMessage(31);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == 2) {// 优惠券
			couponnumber = data.getStringExtra("couponnumber");
			// The discount is parsed only when a coupon number came back; an empty number resets
			// coupon to 0 and the row reads "不使用优惠券".
			coupon = TextUtils.isEmpty(couponnumber) ? 0 : Float.parseFloat(data.getStringExtra("menoy"));
			showTotal();
		} else if (requestCode == 3) {// 自提点
			WarehouseItem item = (WarehouseItem) data.getSerializableExtra("item");
			// Replaces any warehouse set earlier; the result intent must carry a WarehouseItem
			// under "item".
			warehouseid = item.getwarehouseid();
			tvZitidian.setText(item.getwarehousename() + "  " + item.getaddress());
		}
	}

	/**
	 * 1/2 加载框；27 取地址和配送方式，28 显示；29 检查邮编，30 结果；31 确认订单，32 确认框；33 下单，34 完成。
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActOrderSubmit.this, "");
				break;
			case 2:
				hideLoading();
				break;
			case 27:
			case 29:
			case 31:
			case 33:
				new ThreadGetData(msg.what, (String[]) msg.obj).start();
				break;
			case 28:
				// Picks the address whose id matches the default id; with no match it falls back
				// to the first address, and with none it shows a prompt.
				for (AddressItem item : addresses)
					if (item.getAddressid().equals(defaultId))
						address = item;
				if (address == null && !addresses.isEmpty())
					address = addresses.get(0);
				if (address != null)
					setAddress(address);
				else
					tvConsignee.setText("请添加收货地址");
				// 默认第一种配送方式，随即检查邮编
				if (appS.deliveryModes != null && !appS.deliveryModes.isEmpty())
					setMode(appS.deliveryModes.get(0));
				break;
			case 30:
				// A zip result that arrives after the user has switched to pickup is ignored, so
				// it cannot overwrite the chosen pickup warehouse.
				if (isZiti())
					break;
				bZipOk = "true".equals(result.get("success"));
				warehouseid = (String) result.get("warehouseid");
				if (!bZipOk)
					Utils.ShowToast(ActOrderSubmit.this, (String) result.get("msg"));
				break;
			case 32: {
				final String carriage = (String) result.get("carriage");
				// The amount due is the server payamount minus the coupon, floored at 0; for
				// example payamount "30" and coupon 5 give "25", and a coupon of 40 gives "0".
				final String pay = Utils.getFloat(Float.toString(Math.max(0, Utils.floatSubtract((String) result.get("payamount"), Float.toString(coupon)))));
				final String orderid = (String) result.get("orderid");
				String desc = "商品金额: ¥" + result.get("orderamount") + "\n运费: ¥" + carriage
						+ (coupon > 0 ? "\n优惠券: -¥" + Utils.getFloat(Float.toString(coupon)) : "") + "\n应付: ¥" + pay + "\n支付方式: 货到付款";
				new DialogBasic.Builder(ActOrderSubmit.this).setTitle("确认订单").setMessage(desc)
						.setPositiveButton("提交订单", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// order[0] is the order id, order[1] the carriage and order[2] the
								// amount due; code 33 reads them in this order.
								Message m = mHandler.obtainMessage(33, new String[] { orderid, carriage, pay });
								mHandler.sendMessage(m);
							}
						}).setNegativeButton(R.string.filed_dialog_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
				break;
			}
			case 34:
				Utils.ShowToast(ActOrderSubmit.this, (String) result.get("msg"));
				if ("true".equals(result.get("success"))) {
					// 购物车已清空
					appS.iMyCarCount = 0;
					if (appS.getMyCarHandler() != null)
						appS.getMyCarHandler().sendEmptyMessage(54);
					setResult(RESULT_OK);
					startActivity(new Intent(ActOrderSubmit.this, ActMyOrder.class));
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Runs one request for its code on a background thread and then posts code + 1; 31 may change
	 * code to 33 so that the failure goes straight to 34.
	 */
	private class ThreadGetData extends Thread {
		int code;
		String[] order;

		ThreadGetData(int code, String[] order) {
			this.code = code;
			this.order = order;
		}

		@Override
		public void run() {
			// Message 1 shows the loading dialog here, and the finally block's message 2 hides it
			// on every exit path.
			mHandler.sendEmptyMessage(1);
			try {
				String customerid = appS.employeeno;
				switch (code) {
				case 27:
					// 默认地址(42)和地址列表(14)，配送方式(67)未取到时再取
					defaultId = (String) publicClass.getInstance(42, customerid).getObject().get("deliveryaddressid");
					searchUserAddressList list = searchUserAddressList.getInstance(14, customerid);
					addresses = list.getList();
					if (appS.deliveryModes == null || appS.deliveryModes.isEmpty())
						appS.deliveryModes = searchDeliveryModeList.getInstance(67).getList();
					break;
				case 29:
					// This return skips the code + 1 message, so no 30 is posted, but finally
					// still hides the loading dialog.
					if (address == null || mode == null || isZiti())
						return;
					// 马仔配送(79)查是否在配送范围；商铺用自己的配送员查(102)；其他查邮编所属仓库(80)
					String srid = "1".equals(type) && !TextUtils.isEmpty(appS.srid) ? appS.srid : "";
					// Example: mode "1003" uses check 79; type "1" with a non-empty srid uses 102;
					// any other case uses 80 with an empty srid.
					int check = "1003".equals(mode.getdomaincode()) ? 79 : (srid.length() > 0 ? 102 : 80);
					result = confirmPreOrder.getInstance(check, srid, address.getZipcode()).getObject();
					break;
				case 31:
					result = confirmPreOrder.getInstance(40, customerid, mode.getdomaincode(), etMemo.getText().toString(),
							warehouseid, address.getAddressid(), "1".equals(type)).getObject();
					// 确认失败时直接提示(34)
					if (!"true".equals(result.get("success")))
						code = 33;
					break;
				case 33:
					// A shop reservation needs only the confirmed order id; request 100 turns it
					// into the order.
					if ("1".equals(type)) {
						result = addOrder.getInstance(100, order[0]).getObject();
						break;
					}
					saveOrderitem item = new saveOrderitem();
					item.setcustomerid(customerid);
					item.setaddressid(address.getAddressid());
					item.setconsignee(address.getUserName());
					item.settelephone(address.getTelephone());
					item.setzipcode(address.getZipcode());
					item.setaddress(address.getAddressname());
					item.setlongitude(address.getlongitude());
					item.setlatitude(address.getlatitude());
					// The payment type is always the fixed value "1001"; the amount and carriage
					// come from the confirm dialog, not from the local total.
					item.setpaymenttype("1001");
					item.setpayamount(order[2]);
					item.setcarriage(order[1]);
					item.setwarehouseid(warehouseid);
					item.setdeliverymode(mode.getdomaincode());
					item.setDiscountno(couponnumber);
					item.setDiscountbalance(Float.toString(coupon));
					item.setMemo(etMemo.getText().toString());
					result = saveOrder.getInstance(24, item, order[0]).getObject();
					break;
				}
			} catch (Exception ex) {
				// On an exception no code + 1 message is sent, so the screen stays as it was apart
				// from hiding the loading dialog.
				ex.printStackTrace();
				return;
			} finally {
				mHandler.sendEmptyMessage(2);
			}
			mHandler.sendEmptyMessage(code + 1);
		}
	}
}
