package com.eltevan.fruitsshop.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.eltevan.fruitsshop.widget.SwipeListView;

/**
 * 列表和下拉刷新的统一样式
 */
public class InitView {
	private static final InitView instance = new InitView();

	public static InitView instance() {
		return instance;
	}

	public void initSwipeRefreshLayout(SwipeRefreshLayout layout) {
		layout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	/** 细灰分隔线, 透明背景 */
	public void initListView(SwipeListView listView, Context context) {
		listView.setDivider(new ColorDrawable(0xFFE0E0E0));
		listView.setDividerHeight(Math.max(1, (int) context.getResources().getDisplayMetrics().density));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFooterDividersEnabled(false);
	}
}
