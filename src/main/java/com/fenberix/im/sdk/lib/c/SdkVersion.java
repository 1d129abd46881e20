package com.fenberix.im.sdk.lib.c;

import android.os.Build;

/**
 * The API level of the device the SDK runs on.
 */
public class SdkVersion {

	public static int getApiLevel() {
		// The level of the device running now, not the one the app was built against.
		return Build.VERSION.SDK_INT;
	}
}
