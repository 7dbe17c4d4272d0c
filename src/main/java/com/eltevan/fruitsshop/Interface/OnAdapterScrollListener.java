/*
 * Extends the standard list scroll listener with two extra callbacks, one each for the list's top
 * and bottom.
 */
package com.eltevan.fruitsshop.Interface;

import android.widget.AbsListView;

public interface OnAdapterScrollListener extends AbsListView.OnScrollListener {
	public void onTopWhenScrollIdle(AbsListView view);
	public void onBottomWhenScrollIdle(AbsListView view);
}
