package com.eltevan.fruitsshop.Interface;

import android.view.View;

public interface HomeClickInterface {
	/**
	 * All identifying values reach the listener as strings.
	 */
	public void pannelClick(View view, String classname, String urlName,
			String id, String cateId);
}
