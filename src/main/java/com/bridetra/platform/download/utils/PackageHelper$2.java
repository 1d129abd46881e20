package com.bridetra.platform.download.utils;

import android.os.HandlerThread;

/**
 * Installs the file at filePath on this named thread.
 */
class PackageHelper$2 extends HandlerThread {
    private final String filePath;

    PackageHelper$2(String name, String paramString) {
        super(name);
        this.filePath = paramString;
    }
    
    @Override
    public void run() {
        PackageHelper.installDirectly(filePath);
    }
}
