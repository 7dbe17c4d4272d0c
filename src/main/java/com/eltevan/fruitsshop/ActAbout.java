/*
 * Shows the about screen by appending two white rows to the layout's root: the app version, and
 * the customer service phone, which opens the dialer when tapped. The phone comes from the shared
 * application state. If it is still empty, the handler fetches it on a worker thread (message 27),
 * then stores and displays it on the main thread (message 28).
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.cs.searchTelephone;
import com.eltevan.fruitsshop.utils.Utils;

/**
 * 关于我们: 版本号和客服电话(点击拨打)
 */
public class ActAbout extends ActBase {
	TextView tvTel;
	searchTelephone Telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		initTitle(true, false, "关于我们", this);
		// Assumes the first child of the content frame is a LinearLayout; the rows are appended
		// after whatever the layout already holds.
		LinearLayout root = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		addRow(root, "当前版本：" + Utils.getPackageVer(this));
		tvTel = addRow(root, "");
		tvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(appS.customerPhone))
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appS.customerPhone)));
			}
		});
		setTel();
		// 启动时没取到客服电话则再取一次
		if (TextUtils.isEmpty(appS.customerPhone))
			mHandler.sendEmptyMessage(27);
	}

	private TextView addRow(LinearLayout root, String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setPadding(24, 24, 24, 24);
		tv.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A one-pixel bottom margin lets the parent background show through as a divider between
		// rows.
		lp.bottomMargin = 1;
		root.addView(tv, lp);
		return tv;
	}

	private void setTel() {
		tvTel.setText("客服电话：" + (TextUtils.isEmpty(appS.customerPhone) ? "" : appS.customerPhone));
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				new Thread() {
					public void run() {
						Telephone = searchTelephone.getInstance(23);
						mHandler.sendEmptyMessage(28);
					}
				}.start();
				break;
			case 28:
				// If the lookup returned no object, the phone stays empty and the row shows only
				// its label.
				if (Telephone.getObject() != null)
					appS.customerPhone = (String) Telephone.getObject().get("parameter1");
				setTel();
				break;
			}
		}
	};
}
