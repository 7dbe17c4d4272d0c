/*
 * Dialog fragment that shows a progress dialog, using a default text when the message is empty.
 * show adds it through the activity's fragment manager and hide dismisses it. Both steps allow
 * state loss, so they work even after the activity has saved its state.
 */
package com.eltevan.fruitsshop.ctrl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

/**
 * 加载中对话框
 */
public class LoadingFragment extends DialogFragment {
	private String msg;
	private ProgressDialog dialog;

	public void setMsg(String msg) {
		this.msg = msg;
		// The dialog exists only after onCreateDialog, so a message set before then is applied
		// there instead.
		if (dialog != null) {
			dialog.setMessage(text());
		}
	}

	private String text() {
		return TextUtils.isEmpty(msg) ? "加载中..." : msg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage(text());
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/** 显示加载框; 界面已关闭时返回null */
	public static LoadingFragment show(Context context, String msg) {
		// A context that is not a FragmentActivity, or an activity that is finishing, gets null;
		// hide accepts that null.
		if (!(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
			return null;
		}
		LoadingFragment f = new LoadingFragment();
		f.setMsg(msg);
		((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
				.add(f, "Loading").commitAllowingStateLoss();
		return f;
	}

	/** 可重复调用 */
	public static void hide(LoadingFragment f) {
		if (f != null) {
			f.dismissAllowingStateLoss();
		}
	}
}
