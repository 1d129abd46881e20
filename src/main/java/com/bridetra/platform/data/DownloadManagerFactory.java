package com.bridetra.platform.data;

import com.bridetra.platform.DKPlatform;

/**
 * Hands out the platform's one download manager.
 */
public class DownloadManagerFactory {

	/**
	 * Always returns the same instance held by the DKPlatform singleton.
	 */
	public static DownloadManager getManager() {
		return DKPlatform.getInstance().getDownloadManager();
	}
}
