package com.bridetra.platform.download.utils;

import android.os.HandlerThread;

import com.bridetra.platform.download.listener.DownloadCallback;
import com.bridetra.platform.download.mode.DownloadItemInput;

/**
 * Runs doDownload with item, callback, type and force on this named thread.
 */
class PackageHelper$7 extends HandlerThread {
    private final DownloadItemInput item;
    private final DownloadCallback callback;
    private final int type;
    private final boolean force;

    PackageHelper$7(String name, DownloadItemInput paramDownloadItemInput, DownloadCallback paramDownloadCallback, int paramInt, 
        boolean paramBoolean) {
        super(name);
        this.item = paramDownloadItemInput;
        this.callback = paramDownloadCallback;
        this.type = paramInt;
        this.force = paramBoolean;
    }
    
    @Override
    public void run() {
        PackageHelper.doDownload(this.item, this.callback, this.type , this.force);
    }
}
