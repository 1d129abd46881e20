package com.bridetra.platform.download;

/**
 * The game a download is for, kept with the download as its app data (JSON).
 */
public class PackageMark {
    public String gameId;
    public String packageName;
    public String title;
    public String icon;
    public String version;
    /**
     * Stays 0 when the kept JSON has no versionCode.
     */
    public int versionCode;
    public String extra;
}
