package com.fenberix.im.sdk.lib;

import android.content.Context;

/**
 * SDK init holder: the application context the SDK's storage helpers work in.
 */
public class YvLoginInit {

	/**
	 * Must be set before any storage strategy is asked for a path, since InternalStorageStrategy
	 * dereferences it.
	 */
	public static Context context;
}
