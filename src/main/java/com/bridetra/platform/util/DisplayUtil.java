package com.bridetra.platform.util;

import android.content.Context;

public class DisplayUtil {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * The status bar's height in pixels, or -1 when the system does not tell it.
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system has no such dimension.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : -1;
	}
}
