package com.bridetra.platform.download.listener;

/**
 * Hears the outcome of a download start, restart or resume. It is called on a download thread.
 */
public interface DownloadCallback {

    /**
     * ok: the download was queued and saves to destPath; else failStatus tells why not.
     */
    void onRestartDownloadResult(String url, String destPath, boolean ok, Integer failStatus);

    /**
     * A resume of url that could not go on, with the status that stopped it.
     */
    void onResumeDownloadResult(String url, boolean ok, int status);
}
