package com.bridetra.platform.download.utils;

/**
 * Refreshes the failed-download notification off the calling thread.
 */
class PackageHelper$12 extends Thread {
    PackageHelper$12() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
