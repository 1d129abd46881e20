/*
 * Runs a single call to Notifier.updateNotificationForFailedDownload on a separate thread.
 */
package com.bridetra.platform.download.utils;

class FailedNotificationRunner extends Thread {
    FailedNotificationRunner() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
