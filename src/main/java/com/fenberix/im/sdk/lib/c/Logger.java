/*
 * Thin wrappers over android.util.Log: info and notice both log at info level, and error logs at
 * error level.
 */
package com.fenberix.im.sdk.lib.c;

import android.util.Log;

/**
 * @description: 日志管理类 
 */
public class Logger {
	public static boolean enabled = false;

	public static void info(String tag, String content) {
		Log.i(tag, content);
	}
	public static void notice(String tag, String content) {
		Log.i(tag, content);
	}
	public static void error(String tag, String content) {
		Log.e(tag, content);
	}
}
