package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform's preferences, in the file "dk_platform".
 */
public class PreferenceUtil {

	private static PreferenceUtil instance;

	private final SharedPreferences preferences;

	private PreferenceUtil(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("dk_platform",
				Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtil(context);
		}
		return instance;
	}

	/**
	 * The stored value, or null when the key has none.
	 */
	public String getString(String key) {
		return preferences.getString(key, null);
	}
}
