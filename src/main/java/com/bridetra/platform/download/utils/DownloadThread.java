/*
 * Runs one download request on its own thread by handing the stored input, callback, type and
 * force flag to PackageHelper.doDownload.
 */
package com.bridetra.platform.download.utils;

import android.os.HandlerThread;

import com.bridetra.platform.download.listener.DownloadCallback;
import com.bridetra.platform.download.mode.DownloadItemInput;

class DownloadThread extends HandlerThread {
    private final DownloadItemInput item;
    private final DownloadCallback callback;
    private final int type;
    private final boolean force;

    DownloadThread(String name, DownloadItemInput item, DownloadCallback callback, int type, 
        boolean force) {
        super(name);
        this.item = item;
        this.callback = callback;
        this.type = type;
        this.force = force;
    }
    
    /**
     * Overriding HandlerThread's run means no message loop is started here, so the thread ends as
     * soon as the download call returns.
     */
    @Override
    public void run() {
        PackageHelper.doDownload(this.item, this.callback, this.type , this.force);
    }
}
