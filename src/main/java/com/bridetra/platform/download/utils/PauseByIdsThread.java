/*
 * Pauses a batch of downloads by id in one call, then walks the full download list. Every item
 * whose id is in the batch is reported as paused by the user, and the download notification is
 * refreshed after each report.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;
import android.util.Log;

import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;

import java.util.List;

class PauseByIdsThread extends Thread {
    private final long[] downloadIds;

    PauseByIdsThread(long[] downloadIds) {
    	super();
    	this.downloadIds = downloadIds;
    }
    
    @Override
    public void run() {
        Application localApplication = (Application)AppUtil.getApplicationContext();
        if(downloadIds!=null){
            DownloadUtil.pauseDownload(localApplication, downloadIds);
        }
        // For example, ids {5, 9} against stored items 5 and 7 mark only item 5 as paused. Id 9 is
        // passed to the pause call but never reported.
        List<DownloadItemOutput> allDownloadList = DownloadUtil.getAllDownloads(localApplication);
        if(allDownloadList!=null && downloadIds!=null){
            for(DownloadItemOutput item  : allDownloadList){
                for(long downloadId : downloadIds){
                    // A duplicate id in the array reports the same item twice. Each report has its
                    // own try block, so one failure does not stop the rest.
                    if(item != null && downloadId == item.getDownloadId()){
                        try {
                            PackageMode localPackageMode = PackageHelper.formPackageMode(item);
                            if(localPackageMode != null) {
                                localPackageMode.status = PackageMode.STATUS_PAUSED;
                                localPackageMode.reason = PackageMode.REASON_PAUSED_BY_USER;
                                PackageHelper.notifyPackageStatusChanged(localPackageMode);
                                Notifier.updateNotificationForDownload();
                            }
                        } catch (Exception e) {
                            Log.e(PackageHelper.DEBUG_TAG , "pauseDownloadGames error", e);
                        }
                    }
                }
            }
        }
    }
}
