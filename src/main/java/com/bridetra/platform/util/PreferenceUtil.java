package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform's preferences, in the file "dk_platform".
 */
public class PreferenceUtil {

	private final SharedPreferences preferences;

	/**
	 * Uses the application context, so every caller reaches the same file whatever context it
	 * passes.
	 */
	private PreferenceUtil(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("dk_platform",
				Context.MODE_PRIVATE);
	}

	/**
	 * The preferences of this context's application; the system keeps one copy of the file.
	 */
	public static PreferenceUtil getInstance(Context context) {
		return new PreferenceUtil(context);
	}

	/**
	 * The stored value, or null when the key has none.
	 */
	public String getString(String key) {
		return preferences.getString(key, null);
	}
}
