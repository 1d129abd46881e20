/*
 * Calls Notifier.updateNotificationForFailedDownload off the caller's thread; there is no other
 * work.
 */
package com.bridetra.platform.download.utils;

class FailedNotificationUpdater extends Thread {
    FailedNotificationUpdater() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
