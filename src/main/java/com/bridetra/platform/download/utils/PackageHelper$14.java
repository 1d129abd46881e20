package com.bridetra.platform.download.utils;

/**
 * Updates the failed-download notification on a separate thread.
 */
class PackageHelper$14 extends Thread {
    PackageHelper$14() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
