package com.eltevan.fruitsshop.utils;

import android.content.Context;

public class DisplayUtil {
	/** dip -> px */
	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
