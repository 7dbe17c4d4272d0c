/*
 * Shows a topic's detail. On create, the handler starts a worker that fetches the topic using the
 * orderid and contenttype extras. Back on the main thread, it fills the title bar, the name, the
 * cover image and the HTML body. The more button forwards all incoming extras, plus the loaded
 * title, to the topic's product list.
 */
package com.eltevan.fruitsshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.api.cs.searchHomeContentDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 专题详情(51): 标题、图片和图文内容; 底部按钮打开该专题的商品列表
 */
public class ActHomeDetail extends ActBase {
	searchHomeContentDetail HomeContentDetail;
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_detail);
		initTitle(true, false, "详情", this);
		findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActHomeDetail.this, ActHomeList.class);
				intent.putExtras(getIntent());
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		mHandler.sendEmptyMessage(27);
	}

	/**
	 * 1 显示加载, 2 隐藏, 27 取详情, 28 显示
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoading(ActHomeDetail.this, "");
				break;
			case 2:
				hideLoading();
				break;
			case 27:
				new Thread() {
					public void run() {
						// The worker posts the show, hide and display messages to the same handler
						// in that order, so the dialog closes before the content is filled in.
						mHandler.sendEmptyMessage(1);
						HomeContentDetail = searchHomeContentDetail.getInstance(51,
								getIntent().getStringExtra("orderid"), getIntent().getStringExtra("contenttype"));
						mHandler.sendEmptyMessage(2);
						mHandler.sendEmptyMessage(28);
					}
				}.start();
				break;
			case 28:
				Map<String, Object> obj = HomeContentDetail.getmObject();
				// With no object from the server, the screen keeps its placeholder title and title
				// stays empty, so the list screen falls back to its default heading.
				if (obj == null)
					break;
				title = (String) obj.get("title");
				tvTitle.setText(title);
				((TextView) findViewById(R.id.tv_name)).setText(title);
				ImageLoader.getInstance().displayImage((String) obj.get("detailimageurl"), (ImageView) findViewById(R.id.iv_cover));
				((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, (String) obj.get("contentdetail"), "text/html", "utf-8", null);
				break;
			}
		}
	};
}
