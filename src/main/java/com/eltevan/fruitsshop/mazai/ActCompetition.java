/*
 * Shows a screen whose start and cancel buttons turn an on/off setting, kept in the "messageOpen"
 * preference, on or off on the server. Each tap stores "1001" (start) or "1000" (cancel) in taking
 * and posts message 27. The handler then starts ThreadSendData, which sends that code with the
 * employee number through setOrdertaking. When a result map comes back, the worker posts 28, and
 * setData checks it for success before it saves the preference and switches the panels. The taking
 * and ordertaking fields are shared between the worker thread and the main thread.
 */
package com.eltevan.fruitsshop.mazai;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.setOrdertaking;

import java.util.Map;

import net.frakbot.imageviewex.Converters;
import net.frakbot.imageviewex.ImageViewEx;

public class ActCompetition extends ActBase {
	setOrdertaking ordertaking;
	ImageView ivStart;
	ImageView ivCancel;
	LinearLayout llStart;
	LinearLayout llDoing;
	/**
	 * Holds the code for the last request; each click overwrites it before message 27 is posted.
	 */
	String taking="1000";
	private ImageViewEx myGifView;
	ImageView ivIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_competition);
		initTitle(true, false, getResources().getString(R.string.filed_qingdan),
				this);
		myGifView = (ImageViewEx) findViewById(R.id.iv_mazai);
		myGifView.setSource(Converters.assetToByteArray(getAssets(),
				"mazai.gif"));
		ivIcon=(ImageView) findViewById(R.id.iv_icon);
		ivStart = (ImageView) findViewById(R.id.iv_start);
		ivCancel = (ImageView) findViewById(R.id.iv_cancel);
		llDoing = (LinearLayout) findViewById(R.id.ll_doing_competition);
		llStart = (LinearLayout) findViewById(R.id.ll_start_competition);
		// The preference defaults to true, so on a first visit the running panel and the gif are
		// shown.
		if (AppFruitsShop.getInstance().getPrefBoolean("messageOpen", true)) {
			llDoing.setVisibility(View.VISIBLE);
			llStart.setVisibility(View.GONE);
			myGifView.setVisibility(View.VISIBLE);
			ivIcon.setVisibility(View.GONE);
		} else {
			llDoing.setVisibility(View.GONE);
			llStart.setVisibility(View.VISIBLE);
			myGifView.setVisibility(View.GONE);
			ivIcon.setVisibility(View.VISIBLE);
		}
		ivStart.setOnClickListener(clickListener);
		ivCancel.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_start:
				// The code must be stored before message 27, because the worker reads the field
				// only when it runs.
				taking = "1001";
				mHandler.sendEmptyMessage(27);
				break;
			case R.id.iv_cancel:
				taking = "1000";
				mHandler.sendEmptyMessage(27);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * handleMessage runs on the main looper, so the loading dialog and setData touch views there.
	 * Code 27 starts the worker, 1 shows loading, 2 hides it and 28 applies the result.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				ThreadSendData sendData = new ThreadSendData();
				sendData.start();
				break;
			case 1:
				showLoading(ActCompetition.this, "");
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

	public class ThreadSendData extends Thread {
		@Override
		public void run() {
			// Loading is shown through the handler because this worker thread must not touch
			// views.
			mHandler.sendEmptyMessage(1);
			try {
				ordertaking = setOrdertaking.getInstance(
						95,
						AppFruitsShop.getInstance().employeeno, taking);
				// Message 28 is posted only when a response object exists. Message 2 is posted in
				// every branch and again by finally, so the dialog is hidden even after an
				// exception.
				if (ordertaking != null && ordertaking.getObject() != null) {
					// Message 2 is queued before 28 on the same looper, so the dialog closes
					// before setData runs.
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
		Map<String, Object> object = ordertaking.getObject();
		try {
			// A missing "success" key or a value that is not a String throws here and is caught
			// below, so neither the preference nor the panels change.
			if (((String) object.get("success")).equals("true")) {
				// setData is already on the main thread when it is called from the handler, so
				// this Runnable runs at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// "1000" stores false and shows the start panel with the static icon; any
						// other code stores true and shows the running panel with the gif. This
						// matches the layout onCreate picks from the same preference.
						if ("1000".equals(taking)) {
							AppFruitsShop.getInstance().setPrefBoolean(
									"messageOpen", false);
							llDoing.setVisibility(View.GONE);
							llStart.setVisibility(View.VISIBLE);
							myGifView.setVisibility(View.GONE);
							ivIcon.setVisibility(View.VISIBLE);
						} else {
							AppFruitsShop.getInstance().setPrefBoolean(
									"messageOpen", true);
							llDoing.setVisibility(View.VISIBLE);
							llStart.setVisibility(View.GONE);
							myGifView.setVisibility(View.VISIBLE);
							ivIcon.setVisibility(View.GONE);
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
