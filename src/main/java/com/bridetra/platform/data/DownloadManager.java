package com.bridetra.platform.data;

/**
 * The platform's game download manager. The float window hands it the game its bubble offers
 * when Constants.isDownloadNative is on; it holds no download yet.
 */
public class DownloadManager {

	public void startDownloadGame(String packageName, String gameName, String gameIcon,
			String gameVersion, String downloadUrl, String gameExtra) {
	}
}
