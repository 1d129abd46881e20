package com.bridetra.platform.download.utils;

/**
 * Runs the failed-download notification update off the caller's thread.
 */
class PackageHelper$15 extends Thread {
    PackageHelper$15() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
