/*
 * Single-method callback that receives the View that was clicked.
 */
package com.eltevan.fruitsshop.Interface;

import android.view.View;

public interface ShopClick {
	public void ShopCarClick(View v);
}
