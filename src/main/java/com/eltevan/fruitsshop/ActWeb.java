/*
 * Shows a web page in a WebView inside the activity, taking the URL and title from the launching
 * intent's extras. An empty URL falls back to "about:blank" and an empty title to "详情". The back
 * key walks back through the page history before it leaves the screen.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页: 显示 "url", 标题取 "title"
 */
public class ActWeb extends ActBase {
	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		String title = getIntent().getStringExtra("title");
		initTitle(true, false, TextUtils.isEmpty(title) ? "详情" : title, this);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接在本界面打开
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
	}

	@Override
	public void onBackPressed() {
		// Back first pops the WebView's history, and the activity closes only when there is no
		// page to go back to.
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
}
