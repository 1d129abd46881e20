/*
 * Pauses one download by id and then reports it as paused by the user. After the pause call it
 * reloads the record, builds a PackageMode with paused status and the user-pause reason, notifies
 * listeners and refreshes the download notification.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;
import android.util.Log;

import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;

class PauseByIdThread extends Thread{
    private final long downloadId;

    PauseByIdThread(long downloadId) {
        super();
        this.downloadId = downloadId;
    }
    
    @Override
    public void run() {
        Application localApplication = (Application)AppUtil.getApplicationContext();
        // The pause call is made even if no record exists for the id; only the status reporting
        // depends on the record.
        DownloadUtil.pauseDownload(localApplication, this.downloadId);
        DownloadItemOutput localDownloadItemOutput = DownloadUtil.getDownloadInfo(localApplication, this.downloadId);
        if(localDownloadItemOutput != null){
            // Errors while building or reporting the package status are logged and swallowed, so
            // the thread ends quietly.
            try {
                PackageMode localPackageMode = PackageHelper.formPackageMode(localDownloadItemOutput);
                if (localPackageMode != null) {
                    localPackageMode.status = PackageMode.STATUS_PAUSED;
                    localPackageMode.reason = PackageMode.REASON_PAUSED_BY_USER;
                    PackageHelper.notifyPackageStatusChanged(localPackageMode);
                    Notifier.updateNotificationForDownload();
                    if(PackageHelper.DEBUG) {
                        // The debug line shows the current and total size as recorded for the
                        // package.
                        Log.d(PackageHelper.DEBUG_TAG , String.format("[pauseDownloadGames] current size:%s,total size:%s for %s", new Object[] { Long.valueOf(localPackageMode.currentSize), Long.valueOf(localPackageMode.totalSize), localPackageMode.title }));
                    }
                }
            } catch (Exception e) {
                Log.e(PackageHelper.DEBUG_TAG , "pauseDownloadGames error", e);
            }
        }
    }
}
