/*
 * Background thread whose only job is to refresh the failed-download notification through
 * Notifier.
 */
package com.bridetra.platform.download.utils;

class FailedNotificationRefresher extends Thread  {
    FailedNotificationRefresher() {
    	super();
    }
    
    @Override
    public void run() {
        Notifier.updateNotificationForFailedDownload();
    }
}
