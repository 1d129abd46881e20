/*
 * Restarts a download through PackageHelper.doRestart and reports the outcome to the callback, if
 * one was given.
 */
package com.bridetra.platform.download.utils;

import android.content.Context;
import android.util.Log;

import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.listener.DownloadCallback;
import com.bridetra.platform.download.mode.DownloadItemInput;
import com.bridetra.platform.util.Constants;

import java.io.File;

class RestartThread extends Thread {
    private final long downloadId;
    private final DownloadItemInput item;
    private final DownloadCallback callback;

    RestartThread(long downloadId, DownloadItemInput item, DownloadCallback callback) {
    	super();
    	this.downloadId = downloadId;
    	this.item = item;
    	this.callback = callback;
    }
    
    @Override
    public void run() {
        // The restart runs even without a callback; only the reporting is skipped.
        int status = PackageHelper.doRestart(this.downloadId, this.item);
        if(callback != null){
        	// A result of -1 counts as success: the callback gets the URL, the absolute
        	// destination path built from the default directory and the item's save name, true,
        	// and no status. Any other value is reported as a failure with a null path, false and
        	// that value.
        	if(status == -1){
        		Context localContext = AppUtil.getApplicationContext();
        		File localFile = DownloadUtil.composeDestination(localContext, this.item.getDownloadUrl(), PackageHelper.DEFAULT_DOWNLOAD_DEST,PackageHelper.formSaveName(this.item));
        		if(Constants.DEBUG){
        			Log.d("Package Helper : ", "destination file name " + localFile.getAbsolutePath());
        		}
        		this.callback.onRestartDownloadResult(this.item.getDownloadUrl(), localFile.getAbsolutePath(), true, null);
        	}else{
        		this.callback.onRestartDownloadResult(this.item.getDownloadUrl(), null, false, status);
        	}
        }
    }
}
