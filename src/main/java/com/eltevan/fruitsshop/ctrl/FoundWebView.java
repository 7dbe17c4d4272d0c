/*
 * WebView that passes every scroll change to one optional listener after the base class has
 * handled it.
 */
package com.eltevan.fruitsshop.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的 WebView
 */
public class FoundWebView extends WebView {
	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}

	private ScrollInterface scrollInterface;

	public FoundWebView(Context context) {
		super(context);
	}

	public FoundWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept: a new call replaces the previous one, and null stops the
	 * forwarding.
	 */
	public void setOnCustomScrollChangeListener(ScrollInterface l) {
		scrollInterface = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollInterface != null) {
			scrollInterface.onSChanged(l, t, oldl, oldt);
		}
	}
}
