package com.bridetra.platform.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's config, the asset "dk_config.properties": the helper app's download URL
 * (dkAppUrl) and version (dkAppVersion).
 */
public class ConfigReader {

	private static ConfigReader instance;

	private final Properties values = new Properties();

	private ConfigReader(Context context) {
		try {
			// A missing or unreadable asset is logged and leaves the config empty, so every
			// getValue returns null.
			InputStream in = context.getAssets().open("dk_config.properties");
			try {
				values.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DKLog.getLogger("ConfigReader").e("no platform config: " + e);
		}
	}

	/**
	 * synchronized, so two threads racing here build one instance.
	 */
	public static synchronized ConfigReader getInstance(Context context) {
		if (instance == null) {
			// The application context, so the singleton keeps no activity alive.
			instance = new ConfigReader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The value of the key, or null when the config has none.
	 */
	public String getValue(String key) {
		return values.getProperty(key);
	}
}
