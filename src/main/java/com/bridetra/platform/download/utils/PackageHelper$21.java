package com.bridetra.platform.download.utils;

/**
 * Pauses the download for url off the calling thread.
 */
class PackageHelper$21 extends Thread {
    private final String url;

    PackageHelper$21(String paramString) {
    	super();
    	this.url = paramString;
    }
    
    @Override
    public void run() {
    	PackageHelper.doPause(this.url);
    }
}
