package com.bridetra.platform.data;

import android.content.Context;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMark;
import com.bridetra.platform.download.mode.DownloadItemInput;
import com.bridetra.platform.download.mode.MergeMode;
import com.bridetra.platform.download.utils.PackageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's game download manager. The float window hands it the game its bubble offers
 * when Constants.isDownloadNative is on; it also keeps the merge records, one per game.
 */
public class DownloadManager {

	/**
	 * Keyed by game id; a second record with the same id replaces the first.
	 */
	private final Map<String, MergeMode> mergeModes = new HashMap<String, MergeMode>();

	/**
	 * Downloads the game's full package; the game is known by its package name.
	 */
	public void startDownloadGame(String packageName, String gameName, String gameIcon,
			String gameVersion, String downloadUrl, String gameExtra) {
		PackageMark mark = new PackageMark();
		mark.gameId = packageName;
		mark.packageName = packageName;
		mark.title = gameName;
		mark.icon = gameIcon;
		mark.version = gameVersion;
		mark.extra = gameExtra;
		PackageHelper.downloadGame(new DownloadItemInput(downloadUrl, mark), null, PackageHelper.TYPE_FULL, false);
	}

	/**
	 * The merge record of the game, or null if it has none.
	 */
	public synchronized MergeMode getMergeMode(String gameId) {
		return mergeModes.get(gameId);
	}

	public synchronized void addMergeMode(MergeMode mergeMode) {
		mergeModes.put(mergeMode.gameId, mergeMode);
	}

	public synchronized void removeMergeMode(String gameId) {
		mergeModes.remove(gameId);
	}

	/**
	 * Stops and forgets the downloads, deleting their files if deleteFile.
	 */
	public void removeDownloads(boolean deleteFile, long[] downloadIds) {
		Context context = DKPlatform.getInstance().getContext();
		for (long downloadId : downloadIds) {
			DownloadUtil.removeDownload(context, deleteFile, downloadId);
		}
	}
}
