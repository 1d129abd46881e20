/*
 * Starts a merge for one download. It loads the stored download record by id and turns it into a
 * PackageMode. It then announces the merging status, makes sure a merge record exists for the game
 * and posts a diff request to DiffManager. If no record is found for the id, nothing happens.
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

class LookupMergeThread extends Thread {
    private final long downloadId;

    LookupMergeThread(long downloadId) {
    	super();
    	this.downloadId = downloadId;
    }
    
    @Override
    public void run() {
        Context localContext = AppUtil.getApplicationContext();
        DownloadItemOutput localDownloadItemOutput = DownloadUtil.getDownloadInfo(localContext, this.downloadId);
        if (localDownloadItemOutput != null) {
            if (PackageHelper.DEBUG) {
                Log.d(PackageHelper.DEBUG_TAG, "sendMergeRequest " + localDownloadItemOutput);
            }
            // create merge task....
            PackageMode localPackageMode = PackageHelper.formPackageMode(localDownloadItemOutput);
            // Status is set and broadcast before the merge record is checked, so listeners see the
            // package as merging even when a record already existed.
            localPackageMode.status = PackageMode.STATUS_MERGING;
            PackageHelper.notifyPackageStatusChanged(localPackageMode);
            MergeMode mergeMode = DownloadManagerFactory.getManager().getMergeMode(localPackageMode.gameId);
            // The merge record is looked up by game id. Only when none exists is one created,
            // saved and the package added to mergingSet, so a repeat request for the same game is
            // not added again.
            if (mergeMode == null) {
                mergeMode = new MergeMode(localPackageMode.downloadId, localPackageMode.downloadUrl,
                        localPackageMode.downloadDest, localPackageMode.versionCode, localPackageMode.version, localPackageMode.gameId, localPackageMode.packageName,
                        0, -1, PackageMode.STATUS_MERGING);
                DownloadManagerFactory.getManager().addMergeMode(mergeMode);
                PackageHelper.mergingSet.add(localPackageMode);
            }
            // send diff request
            DiffManager localDiffManager = DiffManager.getInstance();
            // The diff request is posted whether the merge record was new or already there.
            DiffInfo localDiffInfo = new DiffInfo(localPackageMode);
            localDiffManager.postDiff(localContext, localDiffInfo);
        }
    }
}
