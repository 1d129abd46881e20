package com.bridetra.platform.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The game's own name and version, as the helper app is told them.
 */
public class PlatformUtil {

	/**
	 * The label the system shows for the app, turned into plain text.
	 */
	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo())
				.toString();
	}

	/**
	 * The game's version name, or null when the package cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			// Flag 0 asks for no extra package data; only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
