/*
 * ViewPager that moves to the next page on a timer and pauses while a finger is down. A single
 * Runnable advances the page and posts itself again every interval. startAutoScroll and
 * stopAutoScroll arm and disarm it, and touch handling steps in only while auto is set.
 */
package com.eltevan.fruitsshop.ctrl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 每隔 interval 毫秒自动翻到下一页; 手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 3000;
	private boolean auto;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps the last page back to the first: with 4 pages, item 3 goes to
				// (3+1)%4 = 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// It posts itself again even with 0 or 1 pages, so the timer keeps running and picks
			// up pages added later.
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		auto = true;
		// Removing first stops a second timer from stacking up when start is called twice.
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		auto = false;
		removeCallbacks(next);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (auto) {
			removeCallbacks(next);
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Only lifting or cancelling the touch restarts the full interval; every other
				// event just keeps the timer cleared.
				postDelayed(next, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
