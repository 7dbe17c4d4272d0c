/*
 * Base activity for the shop screens. It holds the shared application state, the views of the
 * common title bar and at most one loading dialog at a time. Subclasses look up the title bar by
 * calling initTitle after setContentView. initAdd and initMenoyList need initTitle to have run
 * first, because they hide the views it found.
 */
package com.eltevan.fruitsshop;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevan.fruitsshop.ctrl.LoadingFragment;

/**
 * 界面基类: 公用标题栏(layout/view_title)和加载框
 */
public class ActBase extends FragmentActivity {
	protected AppFruitsShop appS = AppFruitsShop.getInstance();
	protected TextView tvLeft;
	protected TextView tvTitle;
	protected TextView actTitle;
	protected TextView tvAdd;
	protected ImageView ivSharp;
	private LoadingFragment dialog;

	/**
	 * left: 显示返回(点击关闭act); right: 显示分享图标
	 */
	public void initTitle(boolean left, boolean right, String title, final Activity act) {
		tvLeft = (TextView) findViewById(R.id.tv_backup);
		actTitle = tvTitle = (TextView) findViewById(R.id.tv_title);
		tvAdd = (TextView) findViewById(R.id.tv_add);
		ivSharp = (ImageView) findViewById(R.id.iv_share);
		tvLeft.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		ivSharp.setVisibility(right ? View.VISIBLE : View.GONE);
		tvTitle.setText(title);
	}

	/** 右侧文字按钮 tv_add */
	public void initAdd(Activity act, String text) {
		initRight(R.id.tv_add, text);
	}

	/** 右侧文字按钮 tv_menoy_list */
	public void initMenoyList(Activity act, String text) {
		initRight(R.id.tv_menoy_list, text);
	}

	private void initRight(int id, String text) {
		ivSharp.setVisibility(View.GONE);
		tvAdd.setVisibility(View.GONE);
		// tvAdd is repointed to the chosen view, so later uses of tvAdd, such as setting click
		// listeners, reach the visible right-hand button.
		tvAdd = (TextView) findViewById(id);
		tvAdd.setText(text);
		tvAdd.setVisibility(View.VISIBLE);
	}

	public void showLoading(Context context, String msg) {
		// Closing any current dialog first keeps only one on screen and keeps the field pointing
		// at it.
		hideLoading();
		dialog = LoadingFragment.show(context, msg);
	}

	public void hideLoading() {
		LoadingFragment.hide(dialog);
		dialog = null;
	}
}
