// Stand-in for the Baidu auto-update SDK (not served by any registry): there is no update service
// here, so a check finds no update and completes at once.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		callback.onCheckComplete();
	}
}
