/*
 * Resumes a single download by URL through PackageHelper.doResume, passing the callback along,
 * then refreshes the download notification once that call returns.
 */
package com.bridetra.platform.download.utils;

import com.bridetra.platform.download.listener.DownloadCallback;

class ResumeByUrlThread extends Thread {
    private final String url;
    private final DownloadCallback callback;

    ResumeByUrlThread(String url, DownloadCallback callback) {
    	super();
    	this.url = url;
    	this.callback = callback;
    }
    
    @Override
    public void run() {
    	PackageHelper.doResume(url, callback);
        Notifier.updateNotificationForDownload();
    }
}
