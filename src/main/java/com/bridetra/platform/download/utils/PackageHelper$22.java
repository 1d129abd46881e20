package com.bridetra.platform.download.utils;

import android.content.Context;
import android.os.HandlerThread;

/**
 * Queries package info for packageName, then installs filePath, both on this named thread.
 */
class PackageHelper$22 extends HandlerThread {
    private final String packageName;
    private final String filePath;

    PackageHelper$22(String name , String paramString1, String paramString2) {
        super(name);
        this.packageName = paramString1;
        this.filePath = paramString2;
    }
    
    @Override
    public void run() {
        Context context = DownloadTasks.instance();
        AppUtil.getPacakgeInfo(context, packageName);
        PackageHelper.installDirectly(filePath);
    }
}
