/*
 * Shows the user's orders in three tabs and handles the actions the list adapter reports through
 * EventClick. Network work runs in ThreadGetData, which wraps each request in show and hide
 * loading messages and then posts the result as the request code plus one. The handler uses that
 * result to update the list, open the payment choice dialog or reload after a change. After-sale
 * requests go out as a multipart post, and the reply arrives in getResult, which also reloads the
 * list.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltevan.fruitsshop.Interface.EventClick;
import com.eltevan.fruitsshop.adapter.MyOrderListAdapter;
import com.eltevan.fruitsshop.api.cs.changePaymentType;
import com.eltevan.fruitsshop.api.cs.searchMyOrderList;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.vo.MyOrderArr;
import com.eltevan.fruitsshop.api.vo.MyOrderItem;
import com.eltevan.fruitsshop.ctrl.DialogList;
import com.eltevan.fruitsshop.product.ActOrderView;
import com.eltevan.fruitsshop.utils.HttpMultipartPost;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONValue;

/**
 * 我的订单：进行中(41)、已完成(49)、已取消(50)三个标签。取消订单由列表适配器做(47)，
 * 这里处理支付方式修改(105)、查看订单、售后申请。货到付款，不做在线支付。
 */
@SuppressLint("HandlerLeak")
public class ActMyOrder extends ActBase implements EventClick, HttpMultipartPost.CalInterface {
	/**
	 * Display names and API codes are paired by index, so both arrays must keep the same order.
	 */
	static final String[] PAY_NAMES = { "货到付款(现金)", "货到付款(POS机刷卡)" };
	static final String[] PAY_TYPES = { "1001", "1003" };
	ListView lvList;
	View viewEmpty;
	/** 标签: "0" 进行中, "1" 已完成, "2" 已取消 */
	String type = "0";
	ArrayList<MyOrderArr> items = new ArrayList<MyOrderArr>();
	MyOrderItem order;
	String paymenttype, newpaymenttype;
	Map<String, Object> result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_order_orders);
		initTitle(true, false, "我的订单", this);
		lvList = (ListView) findViewById(R.id.lv_list);
		viewEmpty = findViewById(R.id.ll_empty);
		((TextView) findViewById(R.id.tv_desc)).setText("暂无订单");
		((RadioGroup) findViewById(R.id.tab_menu)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button maps to a tab string; any other id means the in-progress tab.
				type = checkedId == R.id.rb_my_order_center ? "1" : checkedId == R.id.rb_my_order_right ? "2" : "0";
				mHandler.sendEmptyMessage(27);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评价、取消等返回后刷新
		mHandler.sendEmptyMessage(27);
	}

	/**
	 * 1/2 加载框；27 取订单，28 显示；35 取订单支付方式，36 选新支付方式；37 修改支付方式，38 结果。
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActMyOrder.this, "");
				break;
			case 2:
				hideLoading();
				break;
			case 27:
			case 35:
			case 37:
				new ThreadGetData(msg.what, type).start();
				break;
			case 28:
				// 只显示当前标签的结果
				if (!type.equals(Integer.toString(msg.arg1)))
					break;
				items = ((searchMyOrderList) msg.obj).getList();
				lvList.setAdapter(new MyOrderListAdapter(ActMyOrder.this, items, type, ActMyOrder.this));
				viewEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 36:
				new DialogList.Builder(ActMyOrder.this).setTitle("修改支付方式")
						.setSingleChoiceItems(PAY_NAMES, Arrays.asList(PAY_TYPES).indexOf(paymenttype), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								newpaymenttype = PAY_TYPES[which];
								// Picking the current type again sends no change request.
								if (!newpaymenttype.equals(paymenttype))
									mHandler.sendEmptyMessage(37);
							}
						}).show();
				break;
			case 38:
				Utils.ShowToast(ActMyOrder.this, (String) result.get("msg"));
				mHandler.sendEmptyMessage(27);
				break;
			}
		}
	};

	private class ThreadGetData extends Thread {
		int code;
		String tab;

		ThreadGetData(int code, String tab) {
			this.code = code;
			this.tab = tab;
		}

		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				if (code == 27) {
					searchMyOrderList list = searchMyOrderList.getInstance("1".equals(tab) ? 49 : "2".equals(tab) ? 50 : 41, appS.employeeno);
					// Returns early so the list arrives as message 28 together with its tab; the
					// finally block still hides the dialog.
					mHandler.obtainMessage(28, Integer.parseInt(tab), 0, list).sendToTarget();
					return;
				} else if (code == 35) {
					// Reads the payment type from the first detail entry of the order chosen in
					// eventPayChangeClick.
					paymenttype = searchOrderDetail.getInstance(55, order.getorderid(), order.getitemid()).get(0).getpaymenttype();
				} else {
					result = changePaymentType.getInstance(105, order.getorderid(), paymenttype, newpaymenttype).getObject();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// On failure the follow-up message is skipped, so no dialog or toast appears; the
				// finally block still hides the loading dialog.
				return;
			} finally {
				mHandler.sendEmptyMessage(2);
			}
			// 35 leads to 36, the payment dialog, and 37 leads to 38, the result toast.
			mHandler.sendEmptyMessage(code + 1);
		}
	}

	/** 去支付：本应用只有货到付款 */
	@Override
	public void eventClick(View v) {
		Utils.ShowToast(this, "本订单为货到付款，请在收货时付款");
	}

	@Override
	public void eventPayChangeClick(View v) {
		// The adapter encodes the row position as the view id.
		order = items.get(v.getId()).getMyOrderItem();
		mHandler.sendEmptyMessage(35);
	}

	@Override
	public void eventClick() {
	}

	@Override
	public void eventViewOrderClick(View v, int position) {
		Intent intent = new Intent(this, ActOrderView.class);
		intent.putExtra("listobj", items.get(v.getId()));
		intent.putExtra("type", Integer.toString(position));
		startActivity(intent);
	}

	@Override
	public void eventViewASView(View v, int position) {
		Utils.ShowToast(this, "售后申请已提交，请等待处理");
	}

	/** 申请售后：填写原因后上传(addOrderServices) */
	@Override
	public void eventViewAS(View v, int position) {
		final MyOrderItem item = items.get(v.getId()).getMyOrderItem();
		final EditText etReason = new EditText(this);
		etReason.setHint("请填写售后原因");
		new AlertDialog.Builder(this).setTitle("申请售后").setView(etReason)
				.setPositiveButton(R.string.filed_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// An empty reason only shows a toast, and the dialog still closes on the
						// button press, so the user has to open it again.
						if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
							Utils.ShowToast(ActMyOrder.this, "请填写售后原因");
							return;
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("customerid", appS.employeeno);
						params.put("orderid", item.getorderid());
						params.put("itemid", item.getitemid());
						// The reason is sent untrimmed, even though the emptiness test used the
						// trimmed text.
						params.put("memo", etReason.getText().toString());
						// The empty list means no files are attached; this activity receives the
						// reply through getResult.
						new HttpMultipartPost(ActMyOrder.this, params, new ArrayList<String>(), 0, 1000, ActMyOrder.this).execute();
					}
				}).setNegativeButton(R.string.filed_dialog_cancel, null).show();
	}

	@Override
	public void getResult(String response) {
		// An empty response parses as an empty object, so the toast falls back to the failure
		// text; the list reloads whatever the outcome.
		Map<?, ?> obj = (Map<?, ?>) JSONValue.parse(TextUtils.isEmpty(response) ? "{}" : response);
		Utils.ShowToast(this, obj != null && obj.get("msg") != null ? (String) obj.get("msg") : "提交失败");
		mHandler.sendEmptyMessage(27);
	}
}
