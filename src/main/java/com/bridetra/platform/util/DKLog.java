/*
 * Thin wrapper over android.util.Log that fixes the tag once; each getLogger call builds a new
 * logger.
 */
package com.bridetra.platform.util;

import android.util.Log;

/**
 * Logger for one tag.
 */
public class DKLog {

	private final String tag;

	private DKLog(String tag) {
		this.tag = tag;
	}

	public static DKLog getLogger(String tag) {
		return new DKLog(tag);
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}
}
