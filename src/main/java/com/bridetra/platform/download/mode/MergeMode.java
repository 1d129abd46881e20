/*
 * Holds the identity of a merge's download, fixed at construction, beside three fields that change
 * as the merge runs; the constructor copies each argument into the field of the same name.
 */
package com.bridetra.platform.download.mode;

/**
 * The record of a merge in progress, one per game.
 */
public class MergeMode {
    public final long downloadId;
    public final String downloadUrl;
    public final String downloadDest;
    public final int versionCode;
    public final String version;
    public final String gameId;
    public final String packageName;
    /**
     * Unlike the fields above, progress, reason and status are not final, so a held record can be
     * updated in place.
     */
    public int progress;
    public int reason;
    public int status;

    public MergeMode(long downloadId, String downloadUrl, String downloadDest, int versionCode, String version,
            String gameId, String packageName, int progress, int reason, int status) {
        this.downloadId = downloadId;
        this.downloadUrl = downloadUrl;
        this.downloadDest = downloadDest;
        this.versionCode = versionCode;
        this.version = version;
        this.gameId = gameId;
        this.packageName = packageName;
        this.progress = progress;
        this.reason = reason;
        this.status = status;
    }
}
