package com.bridetra.platform.download;

/**
 * One stored download: what is fetched from where into which file, and how far it got.
 * DownloadUtil changes it under its lock; a download loop writes only while its generation is
 * the current one, so a pause, resume or removal stops the loop that was running.
 */
public class DownloadItemOutput {
    private final long downloadId;
    private final String url;
    private final String downloadDest;
    private final String appData;
    private final int type;
    /**
     * Volatile so readers outside the lock see the latest state.
     */
    volatile int status = PackageMode.STATUS_PENDING;
    volatile Integer reason;
    volatile long currentBytes;
    /**
     * -1 while the size is unknown.
     */
    volatile long totalBytes = -1;
    /**
     * Read and written only under this item's lock. Each start, pause or removal raises it.
     */
    int generation;

    DownloadItemOutput(long downloadId, String url, String downloadDest, String appData, int type) {
        this.downloadId = downloadId;
        this.url = url;
        this.downloadDest = downloadDest;
        this.appData = appData;
        this.type = type;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadDest() {
        return downloadDest;
    }

    public String getAppData() {
        return appData;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public Integer getReason() {
        return reason;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    /**
     * The package's size, or -1 until the server has told it.
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    @Override
    public String toString() {
        return "Download[" + downloadId + " " + url + " status=" + status + " " + currentBytes + "/" + totalBytes + "]";
    }
}
