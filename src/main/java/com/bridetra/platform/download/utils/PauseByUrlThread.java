/*
 * Runs PackageHelper.doPause for a single URL on a separate thread.
 */
package com.bridetra.platform.download.utils;

class PauseByUrlThread extends Thread {
    private final String url;

    PauseByUrlThread(String url) {
    	super();
    	this.url = url;
    }
    
    @Override
    public void run() {
    	PackageHelper.doPause(this.url);
    }
}
