/*
 * Pauses downloads by URL. It reads the full download list, and for each item whose URL equals one
 * of the given strings, it pauses that item by id, marks a PackageMode as paused by the user,
 * notifies listeners and refreshes the notification.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;
import android.util.Log;

import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;

import java.util.List;

class PauseByUrlsThread extends Thread {
    private final String[] urls;

    PauseByUrlsThread(String[] urls) {
    	super();
    	this.urls = urls;
    }
    
    @Override
    public void run() {
        Application localApplication = (Application)AppUtil.getApplicationContext();
        List<DownloadItemOutput> allDownloadList = DownloadUtil.getAllDownloads(localApplication);
        if(allDownloadList!=null){
            for(DownloadItemOutput item  : allDownloadList){
                // Expects a non-null urls array. Matching is exact string equality, and an item
                // that matches two entries is paused and reported twice.
                for(String str:urls){
                    if(item != null && str.equals(item.getUrl())){
                        try {
                            // Each item is paused on its own inside the try, so a failure on one
                            // item is logged and the loop moves on.
                            DownloadUtil.pauseDownload(localApplication , item.getDownloadId());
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
