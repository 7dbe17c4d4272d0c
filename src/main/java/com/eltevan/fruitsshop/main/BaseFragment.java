/*
 * Base fragment that builds its view in a fixed order. setContentView must assign rootView, then
 * initView finds views in it and bindData loads data. It also keeps at most one loading dialog
 * open at a time.
 */
package com.eltevan.fruitsshop.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.ctrl.LoadingFragment;

/**
 * 页签基类: onCreateView 依次调用 setContentView(给rootView赋值), initView, bindData
 */
public abstract class BaseFragment extends Fragment {
	protected AppFruitsShop appS = AppFruitsShop.getInstance();
	protected View rootView;
	protected LayoutInflater mInflater, li;
	private LoadingFragment dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved before setContentView, because subclasses inflate their layout with mInflater.
		mInflater = inflater;
		setContentView(container);
		initView();
		bindData();
		return rootView;
	}

	public abstract void setContentView(ViewGroup container);

	public abstract void initView();

	public abstract void bindData();

	public void showLoading(Context context, String msg) {
		// Hiding first means an earlier dialog is dismissed rather than left open when showLoading
		// is called twice.
		hideLoading();
		dialog = LoadingFragment.show(context, msg);
	}

	public void hideLoading() {
		LoadingFragment.hide(dialog);
		dialog = null;
	}
}
