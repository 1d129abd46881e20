/*
 * Given a download id, reads the stored record and marks the resulting package as merging,
 * notifying listeners. It then registers a merge record for the game if there is none yet and
 * posts a diff request built from the package. If the id has no record, the run ends without
 * effect.
 */
package com.bridetra.platform.download.utils;

import android.content.Context;
import android.util.Log;

import com.bridetra.platform.data.DownloadManagerFactory;
import com.bridetra.platform.download.DiffManager;
import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.mode.DiffInfo;
import com.bridetra.platform.download.mode.MergeMode;

class MergeByIdThread extends Thread {
    private final long downloadId;

    MergeByIdThread(long downloadId) {
    	super();
    	this.downloadId = downloadId;
    }
    
    @Override
    public void run() {
        Context localContext = AppUtil.getApplicationContext();
        DownloadItemOutput localDownloadItemOutput = DownloadUtil.getDownloadInfo(localContext, this.downloadId);
        // Without a stored record there is no package to merge, so nothing is logged, changed or
        // posted.
        if (localDownloadItemOutput != null) {
            if (PackageHelper.DEBUG) {
                Log.d(PackageHelper.DEBUG_TAG, "sendMergeRequest " + localDownloadItemOutput);
            }
            // create merge task....
            PackageMode localPackageMode = PackageHelper.formPackageMode(localDownloadItemOutput);
            localPackageMode.status = PackageMode.STATUS_MERGING;
            PackageHelper.notifyPackageStatusChanged(localPackageMode);
            MergeMode mergeMode = DownloadManagerFactory.getManager().getMergeMode(localPackageMode.gameId);
            // An existing merge record for the same game id is reused as it is. A new one is
            // created with merging status, saved through the manager, and the package joins
            // mergingSet.
            if (mergeMode == null) {
                mergeMode = new MergeMode(localPackageMode.downloadId, localPackageMode.downloadUrl,
                        localPackageMode.downloadDest, localPackageMode.versionCode, localPackageMode.version, localPackageMode.gameId, localPackageMode.packageName,
                        0, -1, PackageMode.STATUS_MERGING);
                DownloadManagerFactory.getManager().addMergeMode(mergeMode);
                PackageHelper.mergingSet.add(localPackageMode);
            }
            // send diff request
            DiffManager localDiffManager = DiffManager.getInstance();
            // Posting happens for new and existing merge records alike, using the application
            // context read at the start.
            DiffInfo localDiffInfo = new DiffInfo(localPackageMode);
            localDiffManager.postDiff(localContext, localDiffInfo);
        }
    }
}
