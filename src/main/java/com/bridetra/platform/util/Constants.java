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

	/**
	 * The platform server's requests: paths on the server that the setting "bridetra.server"
	 * names (see RequestManager).
	 */
	public static final String DK_MESSAGE_INFO_URL = "/message/list";
	/**
	 * Paths only. RequestManager puts them on the configured server.
	 */
	public static final String DK_MESSAGE_INFO_READ_URL = "/message/read";
	public static final String DK_GET_WELFARE = "/message/welfare";
	public static final String DK_ACTIVITY_URL = "/activity/list";
	public static final String DK_GIFTS_URL = "/gifts";
}
