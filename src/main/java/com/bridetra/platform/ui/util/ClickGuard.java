package com.bridetra.platform.ui.util;

import android.os.SystemClock;

/**
 * Drops repeated taps.
 */
public class ClickGuard {

	private static final long INTERVAL = 500;
	/**
	 * Starts at -500 so the first tap always passes: at uptime 0, 0 - (-500) = 500 is not under
	 * the interval.
	 */
	private static long lastClickTime = -INTERVAL;

	/**
	 * True when the last tap let through was less than half a second ago.
	 */
	public static boolean isFastClick() {
		long now = SystemClock.uptimeMillis();
		// Dropped taps do not move the mark. After a tap let through at 1000, a tap at 1200 is
		// dropped and one at 1500 passes.
		if (now >= lastClickTime && now - lastClickTime < INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
