/*
 * Opens a titled screen using the about layout for push messages.
 */
package com.eltevan.fruitsshop;

import android.os.Bundle;

public class ActPushDetail extends ActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		initTitle(true, false, "推送消息", this);
	}

}
