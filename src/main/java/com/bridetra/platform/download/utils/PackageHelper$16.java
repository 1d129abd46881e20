package com.bridetra.platform.download.utils;

/**
 * Failed-download notification refresh, done on its own thread.
 */
class PackageHelper$16 extends Thread  {
    PackageHelper$16() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
