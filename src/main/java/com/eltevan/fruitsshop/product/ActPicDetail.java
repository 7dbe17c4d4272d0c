/*
 * Shows an HTML string passed as the extra "strContent" inside a FoundWebView that is added to the
 * ll_web container. A 200 ms delayed message 28 makes setData load the markup. A custom scroll
 * listener shows a go-to-top button once the page scrolls past 100 pixels, and tapping the button
 * scrolls back to the top. ThreadGetData, when run with a non-empty sType, queries
 * searchParaContent and posts message 28 once content arrives.
 */
package com.eltevan.fruitsshop.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.eltevan.fruitsshop.ActBase;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.api.cs.searchParaContent;
import com.eltevan.fruitsshop.ctrl.FoundWebView;

public class ActPicDetail extends ActBase {

	LinearLayout llWeb;
	searchParaContent ParaContent;
	ImageView ivGoto;
	String strContent, sType = "", sCode = "";
	FoundWebView wvContents;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_pic_detail);

		Bundle bundle = getIntent().getExtras();
		// Without extras strContent stays null.
		if (bundle != null) {
			strContent = bundle.getString("strContent");
		}

		initTitle(true, false, getResources().getString(R.string.msg_pic_detail_title), this);

		llWeb = (LinearLayout) findViewById(R.id.ll_web);
		ivGoto = (ImageView) findViewById(R.id.iv_goto_top);
		ivGoto.setVisibility(View.GONE);
		ivGoto.setOnClickListener(btnClickListener);

		wvContents = new FoundWebView(this);
		wvContents.setOnCustomScrollChangeListener(new FoundWebView.ScrollInterface() {
			@SuppressLint("NewApi")
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// The go-to-top button appears only after scrolling more than 100 pixels down.
				if (wvContents.getScrollY() > 100) {
					ivGoto.setVisibility(View.VISIBLE);
				} else {
					ivGoto.setVisibility(View.GONE);
				}

				// A zero vertical scale hides the button whatever the scroll position.
				if (wvContents.getScaleY() == 0) {
					ivGoto.setVisibility(View.GONE);
				}
			}

		});
		wvContents.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		WebSettings settings = wvContents.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(false);
		settings.setGeolocationEnabled(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);

		wvContents.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets links load inside this WebView rather than in another app.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mHandler.sendEmptyMessage(2);
				// The cache is cleared after each finished page, in line with the no-cache
				// settings above.
				view.clearCache(true);
			}
		});
		llWeb.addView(wvContents);
		// Loading is delayed 200 ms after the WebView is attached, rather than done inline.
		mHandler.sendEmptyMessageDelayed(28, 200);
	}

	private OnClickListener btnClickListener = new OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_goto_top:
				wvContents.setScrollY(0);
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 28:
				setData();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public class ThreadGetData extends Thread {

		@Override
		public void run() {

			if (!"".equals(sType)) {
				mHandler.sendEmptyMessage(1);
				ParaContent = searchParaContent.getInstance(9, sCode);
				try {
					// Only a non-null content object triggers message 28; otherwise message 2 is
					// sent.
					if (ParaContent.getObject() != null) {
						mHandler.sendEmptyMessage(28);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void setData() {
		// The string is loaded as UTF-8 HTML with an empty base URL, so relative links have
		// nothing to resolve against.
		wvContents.loadDataWithBaseURL("", strContent, "text/html", "utf-8", null);
	}
}
