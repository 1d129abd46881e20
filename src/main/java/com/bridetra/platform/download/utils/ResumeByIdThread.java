/*
 * Resumes one download by id after a space check on its total size, then reports the package as
 * running and refreshes the download notification.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;
import android.util.Log;

import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.listener.DownloadCallback;

class ResumeByIdThread extends Thread {
    private final long downloadId;
    private final DownloadCallback callback;

    ResumeByIdThread(long downloadId, DownloadCallback callback) {
    	super();
    	this.downloadId = downloadId;
    	this.callback = callback;
    }
    
    @Override
    public void run() {
        Application localApplication = (Application)AppUtil.getApplicationContext();
        DownloadItemOutput localDownloadItemOutput = DownloadUtil.getDownloadInfo(localApplication, this.downloadId);
        if (localDownloadItemOutput != null) {
            try {
            	// checkSpace returning -1 lets the resume go ahead. Any other value goes to the
            	// callback as a failed result and ends the run early, which also skips the
            	// notification refresh at the end.
            	int status = PackageHelper.checkSpace(localDownloadItemOutput.getTotalBytes());
            	if(status!= -1){
            		if(callback!=null){
            			callback.onResumeDownloadResult(localDownloadItemOutput.getUrl(), false, status);
            		}
            		return;
            	}
            	DownloadUtil.resumeDownload(localApplication , this.downloadId);
                PackageMode localPackageMode = PackageHelper.formPackageMode(localDownloadItemOutput);
                // A null PackageMode also returns here, after the resume call, so listeners are
                // not told and the notification is not refreshed.
                if (localPackageMode == null){
                    return;
                }
                localPackageMode.status = PackageMode.STATUS_RUNNING;
                // A running package is reported with no reason attached.
                localPackageMode.reason = null;
                PackageHelper.notifyPackageStatusChanged(localPackageMode);
            } catch (Exception e) {
                Log.e(PackageHelper.DEBUG_TAG , "pauseDownloadGames error", e);
            }
        }
        // Reached when no record exists, after a successful report, or after a caught exception.
        Notifier.updateNotificationForDownload();
    }
}
