/*
 * Starts a merge for a package that is already in hand, without reading a stored download record.
 * It ensures a merge record exists for the package's game, marks the package as merging, notifies
 * listeners and posts a diff request.
 */
package com.bridetra.platform.download.utils;

import android.util.Log;

import com.bridetra.platform.data.DownloadManagerFactory;
import com.bridetra.platform.download.DiffManager;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.mode.DiffInfo;
import com.bridetra.platform.download.mode.MergeMode;

class MergeThread extends Thread{
    private final PackageMode mode;

    MergeThread(PackageMode mode) {
        super();
        this.mode = mode;
    }
    
    @Override
    public void run() {
        if (PackageHelper.DEBUG) {
            Log.d(PackageHelper.DEBUG_TAG, "sendMergeRequest " + mode);
        }
        // create merge task....
        MergeMode mergeMode = DownloadManagerFactory.getManager().getMergeMode(this.mode.gameId);
        // Only a missing record for this game id leads to creating and saving one and adding the
        // package to mergingSet. An existing record is left as it is.
        if (mergeMode == null) {
            mergeMode = new MergeMode(this.mode.downloadId, this.mode.downloadUrl,
                    this.mode.downloadDest, this.mode.versionCode, this.mode.version, this.mode.gameId, this.mode.packageName,
                    0, -1, PackageMode.STATUS_MERGING);
            DownloadManagerFactory.getManager().addMergeMode(mergeMode);
            PackageHelper.mergingSet.add(this.mode);
        }
        // send diff request
        this.mode.status = PackageMode.STATUS_MERGING;
        // The status change comes after the merge record step. Because the field holds the
        // caller's reference, it changes the caller's PackageMode object itself.
        PackageHelper.notifyPackageStatusChanged(this.mode);
        DiffManager localDiffManager = DiffManager.getInstance();
        DiffInfo localDiffInfo = new DiffInfo(this.mode);
        localDiffManager.postDiff(AppUtil.getApplicationContext(), localDiffInfo);
    }
}
