/*
 * Looks up every given id in the full download list and sends each matching item's total size
 * through PackageHelper.checkSpace. Items that pass are resumed and reported as running. A single
 * notification refresh follows at the end.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;
import android.util.Log;

import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.listener.DownloadCallback;

import java.util.List;

/**
 * Resumes downloads by id. Each id is matched against the stored list and resumed only once its
 * size check has passed; a failing check is reported to the callback instead.
 */
class ResumeByIdsThread extends Thread {
    private final long[] downloadIds;
    private final DownloadCallback callback;

    ResumeByIdsThread(long[] downloadIds, DownloadCallback callback) {
        super();
        this.downloadIds = downloadIds;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        Application localApplication = (Application)AppUtil.getApplicationContext();
        List<DownloadItemOutput> allDownloadList = DownloadUtil.getAllDownloads(localApplication);
        // With a null download list or a null id array, nothing is resumed, but the notification
        // refresh still runs.
        if(allDownloadList != null && downloadIds != null){
            int len = downloadIds.length;
            for(int i=0;i < len;i++){
                long downloadId = downloadIds[i];
                for(DownloadItemOutput item  : allDownloadList){
                    if(item != null && downloadId == item.getDownloadId()){
                        // A result of -1 lets the resume go ahead. For example, if the check
                        // returns another value for id 5, the callback receives item 5's URL,
                        // false and that value, and continue moves on to the next stored item for
                        // the same id.
                        int status = -1;
                        try {
                            status = PackageHelper.checkSpace(item.getTotalBytes());
                            if(status != -1){
                            	if(callback != null){
                            		callback.onResumeDownloadResult(item.getUrl(), false, status);
                            	}
                            	continue;
                            }
                            DownloadUtil.resumeDownload(localApplication, downloadId);
                            PackageMode localPackageMode = PackageHelper.formPackageMode(item);
                            if(localPackageMode != null){
                                localPackageMode.status = PackageMode.STATUS_RUNNING;
                                localPackageMode.reason = null;
                                PackageHelper.notifyPackageStatusChanged(localPackageMode);
                            }
                        } catch (Exception e) {
                            // Failures are logged per item, so one bad item does not stop the rest
                            // of the batch.
                            Log.e(PackageHelper.DEBUG_TAG , "pauseDownloadGames error", e);
                        }
                    }
                }
            }
        }
        Notifier.updateNotificationForDownload();
    }
}
