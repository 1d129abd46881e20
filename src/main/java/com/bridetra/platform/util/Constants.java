package com.bridetra.platform.util;

/**
 * Platform switches.
 */
public class Constants {

	/**
	 * Turns on the platform's debug logging.
	 */
	public static boolean DEBUG = false;

	/**
	 * True: a game offered by the float window's bubble is downloaded by the platform's own
	 * download manager; false: its download URL is opened in the browser.
	 */
	public static boolean isDownloadNative = true;
}
