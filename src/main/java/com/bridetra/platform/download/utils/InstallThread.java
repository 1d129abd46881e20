/*
 * Installs the file at the stored path directly through PackageHelper, on its own thread, so the
 * caller does not wait.
 */
package com.bridetra.platform.download.utils;

import android.os.HandlerThread;

class InstallThread extends HandlerThread {
    private final String filePath;

    InstallThread(String name, String filePath) {
        super(name);
        this.filePath = filePath;
    }
    
    @Override
    public void run() {
        PackageHelper.installDirectly(filePath);
    }
}
