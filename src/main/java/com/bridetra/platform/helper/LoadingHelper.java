package com.bridetra.platform.helper;

import android.content.Context;

/**
 * Loading state of a screen; the screens show their own loading layout, so it keeps nothing.
 */
public class LoadingHelper {

	/**
	 * The context is not kept, so constructing one has no effect.
	 */
	public LoadingHelper(Context context) {
	}
}
