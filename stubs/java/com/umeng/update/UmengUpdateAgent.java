// Stand-in for the Umeng update SDK's UmengUpdateAgent (not served by any registry): there is no
// update service here, so every check answers status 1, no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		if (listener != null)
			listener.onUpdateReturned(1, null);
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
