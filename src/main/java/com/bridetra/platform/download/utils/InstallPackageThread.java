/*
 * On a background thread, looks up package information for the given package name and then
 * installs the file at the stored path directly.
 */
package com.bridetra.platform.download.utils;

import android.content.Context;
import android.os.HandlerThread;

class InstallPackageThread extends HandlerThread {
    private final String packageName;
    private final String filePath;

    InstallPackageThread(String name , String packageName, String filePath) {
        super(name);
        this.packageName = packageName;
        this.filePath = filePath;
    }
    
    @Override
    public void run() {
        // The context for the package lookup comes from DownloadTasks.instance().
        Context context = DownloadTasks.instance();
        AppUtil.getPacakgeInfo(context, packageName);
        PackageHelper.installDirectly(filePath);
    }
}
