/*
 * Single callback that receives a clicked view along with four String values.
 */
package com.eltevan.fruitsshop.Interface;

import android.view.View;

public interface HomeClickInterface {
	public void pannelClick(View view, String type, String saleno,
			String img, String orderId);
}
