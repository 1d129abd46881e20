/*
 * Thread that refreshes the failed-download notification once through Notifier and then ends.
 */
package com.bridetra.platform.download.utils;

class FailedNotificationThread extends Thread {
    FailedNotificationThread() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
