/*
 * Resumes downloads by URL. For each given URL it scans the full download list and checks space
 * for every item with that exact URL. Items that pass are resumed by download id and reported as
 * running, and the download notification is refreshed once at the end.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;
import android.util.Log;

import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.listener.DownloadCallback;

import java.util.List;

class ResumeByUrlsThread extends Thread {
    private final String[] urls;
    private final DownloadCallback callback;

    ResumeByUrlsThread(String[] urls, DownloadCallback callback) {
    	super();
    	this.urls = urls;
    	this.callback = callback;
    }
    
    @Override
    public void run() {
        // The length is read first, so a null urls array throws here before any download is
        // touched.
        int length = urls.length;
        Application localApplication = (Application)AppUtil.getApplicationContext();
        List<DownloadItemOutput> allDownloadList = DownloadUtil.getAllDownloads(localApplication);
        if(allDownloadList!=null){
            for (int i = 0; i < length; i++) {
                String str = urls[i];
                for(DownloadItemOutput item  : allDownloadList){
                    if(item != null && str.equals(item.getUrl())){
                        // For example, with urls {"a"} and two stored items at "a", each item is
                        // checked separately. If the first fails, the callback gets "a", false and
                        // the status, and continue moves to the second, which can still be
                        // resumed.
                        int status = -1;
                        try {
                            status = PackageHelper.checkSpace(item.getTotalBytes());
                            if(status != -1){
                            	if(callback != null){
                            		callback.onResumeDownloadResult(str, false, status);
                            	}
                            	continue;
                            }
                            DownloadUtil.resumeDownload(localApplication, item.getDownloadId());
                            PackageMode localPackageMode = PackageHelper.formPackageMode(item);
                            if(localPackageMode != null){
                                localPackageMode.status = PackageMode.STATUS_RUNNING;
                                localPackageMode.reason = null;
                                PackageHelper.notifyPackageStatusChanged(localPackageMode);
                            }
                        } catch (Exception e) {
                            // Exceptions are logged per item and the scan continues.
                            Log.e(PackageHelper.DEBUG_TAG , "pauseDownloadGames error", e);
                        }
                    }
                }
            }
        }
        // Runs after the loop, and also when the download list was null.
        Notifier.updateNotificationForDownload();
    }
}
