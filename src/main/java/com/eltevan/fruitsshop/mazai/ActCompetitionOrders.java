/*
 * Shows one order whose id and related values arrive as intent extras. It loads the order's
 * address and consignee through searchOrderDetail and runs a 30-second countdown at the same time.
 * Tapping the grab button calls assignOrder on a new thread and shows a success, failure or
 * network-failure text. Every outcome of that tap, and a countdown that runs out without success,
 * starts GotoTask. GotoTask closes the screen after 3 s and opens ActMazaiOrder first when bSu is
 * set. The fields bSu, sleepCount, strMsg and order are written from worker threads and read on
 * the UI thread.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.HttpData;
import com.eltevan.fruitsshop.api.cs.assignOrder;
import com.eltevan.fruitsshop.api.cs.searchOrderDetail;
import com.eltevan.fruitsshop.api.vo.OrderDetailItem;

import net.frakbot.imageviewex.Converters;
import net.frakbot.imageviewex.ImageViewEx;

public class ActCompetitionOrders extends ActBase {
	TextView tvAddress;
	TextView tvContact;
	TextView tvQiangdanDes;
	TextView tvTime;
	ImageView ivQiangdan;
	ImageView ivGoto;
	LinearLayout llQiangdan;
	LinearLayout llDesc;
	long time;
	String sAddress;
	String sContact;
	String orderId;
	String warehouseid;
	String ispreorder;
	int iType = 0;
	searchOrderDetail orderDetail;
	String strMsg;
	/**
	 * Seconds left on the countdown. It is decremented on the UI thread once per tick and reset to
	 * 30 by onNewIntent and when a countdown ends.
	 */
	int sleepCount = 30;

	private ImageViewEx myGifView;
	assignOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_competition_orders);
		initTitle(true, false, getResources().getString(R.string.filed_competition_order_title),
				this);
		// Without extras the fields keep their earlier values, which are null on a first create.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			time = bundle.getLong("time");
			orderId = bundle.getString("orderId");
			warehouseid = bundle.getString("warehouseid");
			ispreorder = bundle.getString("ispreorder");
		}
		// The stored copies of these values are blanked once the screen has read them from its
		// intent.
		AppFruitsShop.getInstance().setPrefString("orderId", "");
		AppFruitsShop.getInstance().setPrefString("warehouseid", "");
		AppFruitsShop.getInstance().setPrefString("ispreorder", "");
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvContact = (TextView) findViewById(R.id.tv_contact);
		tvQiangdanDes = (TextView) findViewById(R.id.tv_qiangdan_des);
		tvTime = (TextView) findViewById(R.id.tv_time);
		ivQiangdan = (ImageView) findViewById(R.id.iv_qiangdan);
		ivGoto = (ImageView) findViewById(R.id.iv_goto);
		llQiangdan = (LinearLayout) findViewById(R.id.ll_qiangdan);
		llDesc = (LinearLayout) findViewById(R.id.ll_qiangdan_des);
		llDesc.setVisibility(View.GONE);
		llQiangdan.setVisibility(View.VISIBLE);
		tvAddress.setText(sAddress);
		tvContact.setText(sContact);
		ivGoto.setOnClickListener(ClickListener);
		ivQiangdan.setOnClickListener(ClickListener);
		myGifView = (ImageViewEx) findViewById(R.id.iv_gif);
		myGifView.setSource(Converters.assetToByteArray(getAssets(),
				"logo.gif"));
		// The detail request and the countdown start together, so the timer runs while the details
		// load.
		mHandler.sendEmptyMessage(27);
		SleepTextTask task = new SleepTextTask(this);
		task.execute();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			time = bundle.getLong("time");
			orderId = bundle.getString("orderId");
			warehouseid = bundle.getString("warehouseid");
			ispreorder = bundle.getString("ispreorder");
		}
		// Clearing bSu and resetting the counter means the new order starts at 30 with no earlier
		// success carried over.
		bSu = false;
		sleepCount = 30;
		// The new order's details are loaded and its grab panel is shown again.
		llDesc.setVisibility(View.GONE);
		llQiangdan.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessage(27);
		SleepTextTask task = new SleepTextTask(this);
		task.execute();
	}

	private View.OnClickListener ClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_goto:
				if (iType == 0) {
					finish();
				} else {
					finish();
				}
				break;
			case R.id.iv_qiangdan:
				// assignOrder runs on a plain thread, so every view change below goes through
				// runOnUiThread.
				new Thread() {
					public void run() {
						order = assignOrder
								.getInstance(
										69,
										orderId,
										AppFruitsShop.getInstance().srid);
						// With no response object no panel changes, but GotoTask still runs, so
						// the screen closes after 3 s with bSu unchanged.
						if (order.getObject() != null) {
							// A missing "success" value makes equals return false and takes the
							// failure branch.
							if ("true".equals(order.getObject().get("success"))) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										llDesc.setVisibility(View.VISIBLE);
										llQiangdan.setVisibility(View.GONE);
										tvQiangdanDes.setText(getResources()
												.getString(
														R.string.filed_qiangdan_success));
										iType = 0;
										bSu=true;
									}
								});
							} else {
								// Error NONE selects filed_qiangdan_fail; any other error selects
								// filed_qiangdan_network_fail.
								HttpData.Error error = order.getError();
								// strMsg is a field so that the posted Runnable can read the text
								// chosen here.
								strMsg = "";
								try {
									if (error == HttpData.Error.NONE) {
										strMsg = getResources().getString(
												R.string.filed_qiangdan_fail);
									} else {
										strMsg = getResources()
												.getString(
														R.string.filed_qiangdan_network_fail);
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											bSu=false;
											llDesc.setVisibility(View.VISIBLE);
											llQiangdan.setVisibility(View.GONE);
											tvQiangdanDes.setText(strMsg);
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// The UI update above is posted right away, while GotoTask's close is
						// delayed by 3000 ms, so bSu is already set when the close decides whether
						// to open ActMazaiOrder.
						GotoTask tGoto = new GotoTask(
								ActCompetitionOrders.this);
						tGoto.execute();
					}
				}.start();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Closes the screen about 3 s after it starts. The delayed runnable from onPreExecute opens
	 * ActMazaiOrder first when bSu is true. doInBackground sleeps the same 3 s on its own thread
	 * and then finishes as well.
	 */
	class GotoTask extends AsyncTask<Void, Integer, Integer> {
		GotoTask(Context context) {

		}

		protected void onPreExecute() {
			// Posted to the main looper with a delay, so the wait blocks no thread (the countdown
			// starts this task on the UI thread).
			mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// bSu is true only after assignOrder reported success.
						if(bSu){
							startActivity(new Intent(
								ActCompetitionOrders.this,
								ActMazaiOrder.class));
						}
						finish();
					}
				}, 3000);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The sleep runs on the task's worker thread, so finish is handed back to the UI
				// thread.
				Thread.sleep(3000);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	/**
	 * Runs on the main looper. Code 27 starts ThreadGetData, 1 and 2 show and hide loading, and 28
	 * fills in the details.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				ThreadGetData getData = new ThreadGetData();
				getData.start();
				break;
			case 1:
				showLoading(ActCompetitionOrders.this, "");
				break;
			case 2:
				hideLoading();
				break;

			case 28:
				setData();
				break;
			default:
				break;
			}
		}
	};

	public class ThreadGetData extends Thread {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(1);
			try {
				orderDetail = searchOrderDetail.getInstance(55, orderId, "1");
				// Message 28 is posted only when there is at least one item, so get(0) in setData
				// has an element to read.
				if (orderDetail != null && orderDetail.size() > 0) {
					mHandler.sendEmptyMessage(2);
					mHandler.sendEmptyMessage(28);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2);
				e.printStackTrace();
			} finally {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void setData() {
		try {
			// Any exception is caught, so a bad item leaves the address and contact texts as they
			// were.
			OrderDetailItem detail = orderDetail.get(0);
			tvAddress.setText(detail.getaddress());
			tvContact.setText(detail.getconsignee());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * count is the countdown's lower bound. bSu is read by both the countdown and GotoTask.
	 */
	int count = 0;
	boolean bSu = false;

	// Counts down once a second; when time runs out without a successful grab,
	// shows the failure message and leaves the screen.
	class SleepTextTask extends AsyncTask<Void, Integer, Integer> {
		SleepTextTask(Context context) {

		}

		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Each pass posts a tick that shows sleepCount and then decrements it, and the thread
			// sleeps 1 s while the value is still above count. If the tick runs before the check,
			// 30 is shown and the value drops to 29, then the thread sleeps. After the tick that
			// shows 1 the value is 0, which is not above count, so the end branch runs.
			while (true) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (sleepCount >= count) {
							tvTime.setText(sleepCount + "");
						} else {
							// A value below count is displayed as "30" instead of a negative
							// number.
							tvTime.setText("30");
						}

						sleepCount--;
					}
				});
				try {
					if (sleepCount > count) {
						Thread.sleep(1000);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// After a successful grab this branch does nothing, because the
								// grab path has already started GotoTask.
								if(!bSu){
									tvTime.setText(sleepCount + "");
									llDesc.setVisibility(View.VISIBLE);
									llQiangdan.setVisibility(View.GONE);
									tvQiangdanDes.setText(getResources()
												.getString(
														R.string.filed_qiangdan_fail));
									GotoTask tGoto = new GotoTask(
											ActCompetitionOrders.this);
									tGoto.execute();
								}
							}
						});
						// The reset happens on the worker thread so that a later countdown starts
						// from 30, and the return ends the loop.
						sleepCount = 30;
						return 0;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
