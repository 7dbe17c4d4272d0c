/*
 * Pull-to-refresh layout that stops intercepting a gesture once it turns horizontal. Horizontally
 * swiping children, such as a banner, then keep the touch.
 */
package com.eltevan.fruitsshop.ctrl;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新: 横向滑动(如轮播图)时不拦截, 交给子控件
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {
	private final int slop;
	private float downX, downY;
	private boolean horizontal;

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			horizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// A move counts as horizontal once the x distance passes the touch slop and exceeds
			// the y distance. The flag then stays set for the rest of the gesture, until the next
			// down resets it.
			if (horizontal || dx > slop && dx > Math.abs(ev.getY() - downY)) {
				horizontal = true;
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
