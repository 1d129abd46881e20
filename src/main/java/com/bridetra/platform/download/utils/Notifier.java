/*
 * Keeps two download notifications current by rescanning the whole download list on each call: one
 * shows combined progress of pending and running downloads, the other the number of failed ones.
 * Both methods are static synchronized, so they take turns on the shared builders and lastRunning.
 */
package com.bridetra.platform.download.utils;

import android.content.Context;

import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.push.NotificationBuilder;

import obverix.omlib.ResourceUtil;

/**
 * The download notifications: one with the progress of the downloads under way, one with the
 * count of failed downloads.
 */
class Notifier {
    private static NotificationBuilder progressBuilder;
    private static NotificationBuilder failedBuilder;
    /**
     * Starts at -1, which no count can equal, so the first update always resets the throttle.
     */
    private static int lastRunning = -1;

    static synchronized void updateNotificationForDownload() {
        Context context = AppUtil.getApplicationContext();
        int running = 0;
        long current = 0;
        long total = 0;
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(context)) {
            if (item.getStatus() == PackageMode.STATUS_PENDING || item.getStatus() == PackageMode.STATUS_RUNNING) {
                running++;
                current += item.getCurrentBytes();
                // A negative total adds nothing, so it cannot pull the summed total down.
                total += Math.max(0, item.getTotalBytes());
            }
        }
        if (progressBuilder == null) {
            // Nothing is built until a download is pending or running; once built, it keeps
            // showing, with the stopped text, at zero.
            if (running == 0) {
                return;
            }
            progressBuilder = new NotificationBuilder(context);
            progressBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
            progressBuilder.setMax(100);
        }
        if (running != lastRunning) {
            // A new count gets through the builder's 300 ms throttle.
            lastRunning = running;
            progressBuilder.lastTextTime = 0;
        }
        progressBuilder.setOngoing(running > 0);
        // Example: 30 MB done of 120 MB gives 30 * 100 / 120 = 25; with no known total it shows 0.
        // The product is a long, so large sizes do not overflow before dividing.
        progressBuilder.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
        progressBuilder.setContentText(running > 0
                ? context.getString(ResourceUtil.getStringId(context, "dk_download_running"), running)
                : context.getString(ResourceUtil.getStringId(context, "dk_download_stopped")));
        progressBuilder.show();
    }

    static synchronized void updateNotificationForFailedDownload() {
        Context context = AppUtil.getApplicationContext();
        int failed = 0;
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(context)) {
            if (item.getStatus() == PackageMode.STATUS_FAILED) {
                failed++;
            }
        }
        // With no failures nothing is shown, and an earlier failed notification is left as it was.
        if (failed == 0) {
            return;
        }
        if (failedBuilder == null) {
            failedBuilder = new NotificationBuilder(context);
            failedBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
        }
        // Reset on every call, so each new failure count is shown at once.
        failedBuilder.lastTextTime = 0;
        failedBuilder.setContentText(context.getString(ResourceUtil.getStringId(context, "dk_download_failed"), failed));
        failedBuilder.show();
    }
}
