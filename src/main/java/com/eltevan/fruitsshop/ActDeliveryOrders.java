/*
 * Sets the delivery-orders layout and its title bar; the screen has no other logic.
 */
package com.eltevan.fruitsshop;

import android.os.Bundle;

public class ActDeliveryOrders extends ActBase 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_delivery_orders);
		
		initTitle(true, false, getResources().getString(R.string.filed_jiedan), this);
	}
}
