package com.bridetra.platform.download.utils;

import com.bridetra.platform.download.listener.DownloadCallback;

/**
 * Resumes one download by URL in the background. The notification is then refreshed regardless of
 * the result.
 */
class PackageHelper$18 extends Thread {
    private final String url;
    private final DownloadCallback callback;

    PackageHelper$18(String paramString, DownloadCallback paramDownloadCallback) {
    	super();
    	this.url = paramString;
    	this.callback = paramDownloadCallback;
    }
    
    @Override
    public void run() {
    	PackageHelper.doResume(url, callback);
        Notifier.updateNotificationForDownload();
    }
}
