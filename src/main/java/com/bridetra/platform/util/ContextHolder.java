package com.bridetra.platform.util;

import android.content.Context;

/**
 * Keeps the application context for the platform's code that has none at hand.
 */
public class ContextHolder {

	private static Context context;

	public static void init(Context context) {
		// The application context is kept, never the activity passed in.
		ContextHolder.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
