/*
 * Click callback with six methods: two plain clicks, a pay-change click and three clicks that
 * carry a row position.
 */
package com.eltevan.fruitsshop.Interface;

import android.view.View;

public interface EventClick {
	public void eventClick(View v);
	public void eventPayChangeClick(View v);
	public void eventClick();
	public void eventViewOrderClick(View v,int position);
	public void eventViewASView(View v,int position);
	public void eventViewAS(View v,int position);
}
