/*
 * Deletes one download. It captures the stored record and removes the id from the manager's store,
 * and also from DownloadUtil when the id is positive. It then optionally clears merge state and
 * announces the removal, and always finishes with a download-changed broadcast.
 */
package com.bridetra.platform.download.utils;

import android.content.Context;
import android.util.Log;

import com.bridetra.platform.data.DownloadManagerFactory;
import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMark;
import com.bridetra.platform.util.Constants;

class RemoveByIdThread extends Thread {
    private final long downloadId;
    private final boolean notifyOnRemove;

    RemoveByIdThread(long downloadId, boolean notifyOnRemove) {
    	super();
    	this.downloadId = downloadId;
    	this.notifyOnRemove = notifyOnRemove;
    }
    
    @Override
    public void run() {
        Context localContext = DownloadTasks.instance();
        try {
            // The record is read before anything is removed, so the later merge cleanup and
            // removal notice use it as it was.
            DownloadItemOutput localDownloadItemOutput = DownloadUtil.getDownloadInfo(localContext, this.downloadId);
            DownloadManagerFactory.getManager().removeDownloads(true , new long[] { this.downloadId });
            // Only a positive id is removed through DownloadUtil; the manager removal above runs
            // for any id.
            if(this.downloadId > 0){
                int affectCount = DownloadUtil.removeDownload(localContext, true, this.downloadId);
                if(Constants.DEBUG) {
                    Log.d(PackageHelper.DEBUG_TAG, "removeDownloadGames success for :" + this.downloadId + " affect:" + affectCount);
                }
            }
            // When notifyOnRemove is false or no record exists, only the removals and the final
            // broadcast take place.
            if ((localDownloadItemOutput != null) && (this.notifyOnRemove)) {
                PackageMark localPackageMark = PackageHelper.getAppData(localDownloadItemOutput.getAppData());
                PackageHelper.removeMergeGame(localPackageMark.gameId, localDownloadItemOutput.getUrl(), this.downloadId);
            }
            // notify download change status
            if ((localDownloadItemOutput != null) && (this.notifyOnRemove)) {
                PackageHelper.notifyForRemoveDownload(localDownloadItemOutput);
            }            
        } catch(Exception e){
            Log.e(PackageHelper.DEBUG_TAG, "removeDownloadGames Error!", e);
        }
        // This sits outside the try, so the broadcast goes out even when a step above threw.
        BroadcaseSender.getInstance(localContext).notifyDownloadChanged(false);
    }
}
