// Stand-in for the Baidu push SDK's PushManager (not served by any registry): startWork binds at once
// and tells the app's PushMessageReceiver so through the SDK's RECEIVE broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		String id = Integer.toHexString((context.getPackageName() + apiKey).hashCode());
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("appid", apiKey).putExtra("user_id", id).putExtra("channel_id", id));
	}
}
