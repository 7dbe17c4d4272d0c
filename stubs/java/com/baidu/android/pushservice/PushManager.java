// Stand-in for the Baidu push SDK's PushManager (not served by any registry): startWork binds at once
// and tells the app's PushMessageReceiver so through the SDK's RECEIVE broadcast; deliver hands a
// broadcast (the bind, or a message that a driver sends) to the receivers the app's manifest declares.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		String id = Integer.toHexString((context.getPackageName() + apiKey).hashCode());
		deliver(context, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("appid", apiKey)
				.putExtra("user_id", id).putExtra("channel_id", id));
	}

	public static void deliver(final Context context, final Intent intent) {
		intent.setPackage(context.getPackageName());
		for (final ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance())
								.onReceive(context.getApplicationContext(), intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
