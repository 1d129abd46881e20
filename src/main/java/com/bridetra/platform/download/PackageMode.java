package com.bridetra.platform.download;

/**
 * The state of one game package download as its status listeners see it.
 */
public class PackageMode {
    /** No download: the package's download was removed. */
    public static final int STATUS_NONE = 1;
    /**
     * Each status is its own bit value.
     */
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_RUNNING = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_PAUSED = 16;
    public static final int STATUS_FAILED = 32;
    /** A downloaded diff package is being merged into the full package. */
    public static final int STATUS_MERGING = 128;

    /** Reason of a pause the user asked for. */
    public static final int REASON_PAUSED_BY_USER = 803;
    /** Failure reasons and the failure statuses of a restart or resume. */
    public static final int ERROR_FILE = 1001;
    public static final int ERROR_HTTP = 1002;
    public static final int ERROR_NO_SPACE = 1006;
    public static final int ERROR_MERGE = 1010;

    public int status;
    /**
     * Null when there is no reason, as after a resume or a removal.
     */
    public Integer reason;
    public String gameId;
    /**
     * The download's id in the download list; the key for the by-id starters.
     */
    public long downloadId;
    public String downloadUrl;
    public String downloadDest;
    public int versionCode;
    public String version;
    public String packageName;
    public long currentSize;
    /**
     * The progress notification counts a negative totalSize as 0.
     */
    public long totalSize;
    public String title;

    @Override
    public String toString() {
        // Used in the debug log lines of PackageHelper.
        return "PackageMode[" + downloadId + " " + downloadUrl + " status=" + status + " reason=" + reason
                + " " + currentSize + "/" + totalSize + "]";
    }
}
