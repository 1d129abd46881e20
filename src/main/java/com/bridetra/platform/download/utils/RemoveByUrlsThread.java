/*
 * Deletes every download whose URL is in the given array. Each match is removed from the manager's
 * store and from DownloadUtil, its game's merge state is cleared and a removal notice is sent. A
 * download-changed broadcast follows in every case.
 */
package com.bridetra.platform.download.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bridetra.platform.data.DownloadManager;
import com.bridetra.platform.data.DownloadManagerFactory;
import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMark;

import java.util.List;

class RemoveByUrlsThread extends Thread {
    private final String[] urls;

    RemoveByUrlsThread(String[] urls) {
    	super();
    	this.urls = urls;
    }
    
    @Override
    public void run() {
        try {
            Application localApplication = (Application)AppUtil.getApplicationContext();
            List<DownloadItemOutput> allDownloadList = DownloadUtil.getAllDownloads(localApplication);
            DownloadManager downloadManager = DownloadManagerFactory.getManager();
            BroadcaseSender.getInstance(localApplication);
            if(allDownloadList != null){
            	// One try block wraps the whole loop, so the first exception stops the remaining
            	// matches, while the final broadcast still runs.
            	for (DownloadItemOutput item : allDownloadList) {
            		// Matching is exact string equality, and a download listed under two equal
            		// entries is processed twice.
            		for(String str:urls){
            			if(item != null && str.equals(item.getUrl())){
            				PackageMark localPackageMark = PackageHelper.getAppData(item.getAppData());
                			downloadManager.removeDownloads(true,new long[]{item.getDownloadId()});
                			@SuppressWarnings("unused")
                            int affectCount = DownloadUtil.removeDownload(localApplication , true, item.getDownloadId());
                			PackageHelper.removeMergeGame(localPackageMark.gameId, str, item.getDownloadId());
                			PackageHelper.notifyForRemoveDownload(item);
            			}
            		}
            	}
            }
        } catch(Exception e){
            Log.e(PackageHelper.DEBUG_TAG, "removeDownloadGames Error!", e);
        }
        Context localContext = AppUtil.getApplicationContext();
        BroadcaseSender.getInstance(localContext).notifyDownloadChanged(false);
    }
}
