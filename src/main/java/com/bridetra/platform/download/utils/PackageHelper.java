package com.bridetra.platform.download.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bridetra.platform.data.DownloadManagerFactory;
import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMark;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.listener.DownloadCallback;
import com.bridetra.platform.download.listener.PackageStatusListener;
import com.bridetra.platform.download.mode.DownloadItemInput;
import com.bridetra.platform.util.Constants;
import com.google.gson.Gson;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's game package downloads. Each public starter runs its job on its own thread
 * (InstallThread, PauseByUrlsThread and the rest); the helpers here are what those threads call. Status listeners hear
 * every change as a PackageMode, on the thread that made it.
 * <p>
 * A finished full package goes to the installer; a finished diff package is merged into the
 * installed one first (DiffManager), and the merged package goes to the installer.
 */
public class PackageHelper {
    static final String DEBUG_TAG = "PackageHelper";
    /**
     * Not final, so it can be changed at run time.
     */
    static boolean DEBUG = Constants.DEBUG;
    /** Download types: a full package, or a diff package to merge into the installed one. */
    public static final int TYPE_FULL = 0;
    public static final int TYPE_DIFF = 1;
    /** The folder, under the app's external files folder, that packages are saved in. */
    static String DEFAULT_DOWNLOAD_DEST = "dk_games";
    /**
     * Iteration must hold this set's own lock; see removeMergeGame.
     */
    static final Set<PackageMode> mergingSet = Collections.synchronizedSet(new HashSet<PackageMode>());

    /**
     * installDirectly sends 10 for a missing file and 11 for a file that is no package.
     */
    private static final Handler handler = new ToastHandler(Looper.getMainLooper());
    /**
     * Copy-on-write, so adding or removing during a notify does not disturb the loop under way.
     */
    private static final List<PackageStatusListener> listeners = new CopyOnWriteArrayList<PackageStatusListener>();

    public static void addPackageStatusListener(PackageStatusListener listener) {
        listeners.add(listener);
    }

    public static void removePackageStatusListener(PackageStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each starter returns at once; results come through the listeners or the callback.
     */
    public static void installApk(String path) {
        new InstallThread("installApk", path).start();
    }

    public static void pauseDownloadGames(String... urls) {
        new PauseByUrlsThread(urls).start();
    }

    public static void sendMergeRequest(PackageMode mode) {
        new MergeThread(mode).start();
    }

    public static void pauseDownloadGames(long... downloadIds) {
        new PauseByIdsThread(downloadIds).start();
    }

    public static void pauseDownloadGame(long downloadId) {
        new PauseByIdThread(downloadId).start();
    }

    /**
     * Downloads item's package (type TYPE_FULL or TYPE_DIFF). A URL already in the list is not
     * fetched again unless force: a paused or failed one goes on instead.
     */
    public static void downloadGame(DownloadItemInput item, DownloadCallback callback, int type, boolean force) {
        new DownloadThread("downloadGame", item, callback, type, force).start();
    }

    public static void sendMergeRequest(long downloadId) {
        new MergeByIdThread(downloadId).start();
    }

    public static void removeDownloadGame(long downloadId, boolean notify) {
        new RemoveByIdThread(downloadId, notify).start();
    }

    public static void removeDownloadGames(String... urls) {
        new RemoveByUrlsThread(urls).start();
    }

    public static void restartDownload(long downloadId, DownloadItemInput item, DownloadCallback callback) {
        new RestartThread(downloadId, item, callback).start();
    }

    public static void resumeDownloadGames(String[] urls, DownloadCallback callback) {
        new ResumeByUrlsThread(urls, callback).start();
    }

    public static void resumeDownloadGame(String url, DownloadCallback callback) {
        new ResumeByUrlThread(url, callback).start();
    }

    public static void resumeDownloadGames(long[] downloadIds, DownloadCallback callback) {
        new ResumeByIdsThread(downloadIds, callback).start();
    }

    public static void resumeDownloadGame(long downloadId, DownloadCallback callback) {
        new ResumeByIdThread(downloadId, callback).start();
    }

    public static void pauseDownloadGame(String url) {
        new PauseByUrlThread(url).start();
    }

    public static void installApk(String packageName, String path) {
        new InstallPackageThread("installApk", packageName, path).start();
    }

    /**
     * Called by the download runner on each change of a download: publishes it, refreshes the
     * notifications and hands a finished package on.
     */
    public static void onDownloadChanged(DownloadItemOutput item) {
        // Published first, so listeners hear 8 before a merge's 128 or the installer.
        notifyPackageStatusChanged(formPackageMode(item));
        Notifier.updateNotificationForDownload();
        if (item.getStatus() == PackageMode.STATUS_SUCCESSFUL) {
            if (item.getType() == TYPE_DIFF) {
                // A diff package is merged first; the merged package is installed by
                // mergeFinished.
                sendMergeRequest(item.getDownloadId());
            } else {
                // Missing app data gives a null packageName; the install still goes ahead with the
                // file.
                installApk(getAppData(item.getAppData()).packageName, item.getDownloadDest());
            }
        } else if (item.getStatus() == PackageMode.STATUS_FAILED) {
            // On its own thread, as it walks every download.
            new FailedNotificationThread().start();
        }
    }

    /**
     * Called by DiffManager when the merge of mode's diff package ends: mergedPath is the full
     * package, or null if the merge failed.
     */
    public static void mergeFinished(PackageMode mode, String mergedPath) {
        // The record and set entry go first, whether the merge worked or not.
        removeMergeGame(mode.gameId, mode.downloadUrl, mode.downloadId);
        if (mergedPath != null) {
            mode.status = PackageMode.STATUS_SUCCESSFUL;
            // mode is changed in place: the merged file replaces the diff package's path.
            mode.downloadDest = mergedPath;
            notifyPackageStatusChanged(mode);
            installApk(mode.packageName, mergedPath);
        } else {
            mode.status = PackageMode.STATUS_FAILED;
            // 1010 tells listeners the failure came from the merge, not the download.
            mode.reason = PackageMode.ERROR_MERGE;
            notifyPackageStatusChanged(mode);
        }
    }

    /**
     * Opens the installer on the package at filePath; a missing file or one that is no package
     * gets a toast instead.
     */
    static void installDirectly(String filePath) {
        Context context = AppUtil.getApplicationContext();
        // A null path becomes a file that is never a regular file.
        File file = new File(filePath == null ? "" : filePath);
        if (!file.isFile()) {
            handler.sendEmptyMessage(10);
            return;
        }
        // Null when the file does not parse as a package.
        if (context.getPackageManager().getPackageArchiveInfo(filePath, 0) == null) {
            handler.sendEmptyMessage(11);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Needed to start an activity from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The download's state with the game it is for; null for no download.
     */
    static PackageMode formPackageMode(DownloadItemOutput item) {
        if (item == null) {
            return null;
        }
        // Never null: missing or bad app data gives an empty mark with null fields.
        PackageMark mark = getAppData(item.getAppData());
        PackageMode mode = new PackageMode();
        mode.status = item.getStatus();
        mode.reason = item.getReason();
        mode.downloadId = item.getDownloadId();
        mode.downloadUrl = item.getUrl();
        mode.downloadDest = item.getDownloadDest();
        mode.currentSize = item.getCurrentBytes();
        mode.totalSize = item.getTotalBytes();
        mode.gameId = mark.gameId;
        mode.packageName = mark.packageName;
        mode.title = mark.title;
        mode.version = mark.version;
        mode.versionCode = mark.versionCode;
        return mode;
    }

    /**
     * Listeners run on the calling thread, in the order they were added.
     */
    static void notifyPackageStatusChanged(PackageMode mode) {
        if (DEBUG) {
            Log.d(DEBUG_TAG, "status changed " + mode);
        }
        for (PackageStatusListener listener : listeners) {
            listener.onPackageStatusChanged(mode);
        }
    }

    static void doDownload(DownloadItemInput item, DownloadCallback callback, int type, boolean force) {
        DownloadItemOutput old = findDownload(item.getDownloadUrl());
        // Without force an existing download of the URL is kept: only a paused or failed one
        // resumes, and the others get no callback.
        if (old != null && !force) {
            if (old.getStatus() == PackageMode.STATUS_PAUSED || old.getStatus() == PackageMode.STATUS_FAILED) {
                doResume(item.getDownloadUrl(), callback);
            }
            return;
        }
        if (old != null) {
            // With force the old download goes first, so the URL is in the list once.
            DownloadUtil.removeDownload(AppUtil.getApplicationContext(), true, old.getDownloadId());
        }
        int status = enqueue(item, type);
        if (callback != null) {
            // destPath is given only when queued, failStatus only when not.
            callback.onRestartDownloadResult(item.getDownloadUrl(), status == -1 ? destination(item).getPath() : null,
                    status == -1, status == -1 ? null : Integer.valueOf(status));
        }
    }

    /**
     * The game data kept with a download; empty if there is none.
     */
    static PackageMark getAppData(String appData) {
        PackageMark mark = null;
        try {
            // Bad JSON is logged and treated like no app data.
            mark = new Gson().fromJson(appData, PackageMark.class);
        } catch (Exception e) {
            Log.e(DEBUG_TAG, "bad app data: " + appData, e);
        }
        return mark != null ? mark : new PackageMark();
    }

    static void removeMergeGame(String gameId, String url, long downloadId) {
        DownloadManagerFactory.getManager().removeMergeMode(gameId);
        // Iterating a synchronizedSet needs its lock held by hand.
        synchronized (mergingSet) {
            Iterator<PackageMode> modes = mergingSet.iterator();
            while (modes.hasNext()) {
                PackageMode mode = modes.next();
                // Matches by id or URL, so a mode for another download of the same URL goes too.
                if (mode.downloadId == downloadId || TextUtils.equals(mode.downloadUrl, url)) {
                    modes.remove();
                }
            }
        }
    }

    static void notifyForRemoveDownload(DownloadItemOutput item) {
        PackageMode mode = formPackageMode(item);
        // STATUS_NONE with no reason tells listeners the download is gone.
        mode.status = PackageMode.STATUS_NONE;
        mode.reason = null;
        notifyPackageStatusChanged(mode);
    }

    /**
     * Restarts a download: the download downloadId (if any) goes, with its file, and item's package
     * is fetched anew, with the old one's type. -1 if it started, else the failure status.
     */
    static int doRestart(long downloadId, DownloadItemInput item) {
        Context context = AppUtil.getApplicationContext();
        DownloadItemOutput old = DownloadUtil.getDownloadInfo(context, downloadId);
        // With no old download the restart fetches a full package.
        int type = TYPE_FULL;
        if (old != null) {
            // Checked before the removal, so a lack of room keeps the old download.
            int status = checkSpace(old.getTotalBytes());
            if (status != -1) {
                return status;
            }
            type = old.getType();
            DownloadUtil.removeDownload(context, true, downloadId);
        }
        return enqueue(item, type);
    }

    static String formSaveName(DownloadItemInput item) {
        PackageMark mark = item.getPackageMark();
        if (mark == null || TextUtils.isEmpty(mark.packageName)) {
            return null;
        }
        // Example: packageName a.b, version 1.2 gives a.b_1.2.apk; with no version, a.b.apk.
        return mark.packageName + (TextUtils.isEmpty(mark.version) ? "" : "_" + mark.version) + ".apk";
    }

    /**
     * -1 if the download folder has room for totalBytes (or the size is not known yet), else
     * ERROR_NO_SPACE.
     */
    static int checkSpace(long totalBytes) {
        // The folder of any file saved there; before the first download, its nearest existing parent.
        File folder = DownloadUtil.composeDestination(AppUtil.getApplicationContext(), "", DEFAULT_DOWNLOAD_DEST, "any").getParentFile();
        // Climbs to an existing folder, so getUsableSpace measures a real one.
        while (!folder.exists() && folder.getParentFile() != null) {
            folder = folder.getParentFile();
        }
        // Example: 50 MB needed with 40 MB usable gives 1006; a size of 0 or below always passes.
        return totalBytes > folder.getUsableSpace() ? PackageMode.ERROR_NO_SPACE : -1;
    }

    static void doResume(String url, DownloadCallback callback) {
        Context context = AppUtil.getApplicationContext();
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(context)) {
            // Every download of url is handled, each with its own callback.
            if (!url.equals(item.getUrl())) {
                continue;
            }
            int status = checkSpace(item.getTotalBytes());
            if (status == -1) {
                // Only resumed when there is room; otherwise the callback gets the failure status.
                DownloadUtil.resumeDownload(context, item.getDownloadId());
                PackageMode mode = formPackageMode(item);
                mode.status = PackageMode.STATUS_RUNNING;
                mode.reason = null;
                notifyPackageStatusChanged(mode);
            }
            if (callback != null) {
                // On success the callback gets 4, else 1006.
                callback.onResumeDownloadResult(url, status == -1, status == -1 ? PackageMode.STATUS_RUNNING : status);
            }
        }
    }

    static void doPause(String url) {
        Context context = AppUtil.getApplicationContext();
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(context)) {
            // Every download of url is paused and published with reason 803.
            if (url.equals(item.getUrl())) {
                DownloadUtil.pauseDownload(context, item.getDownloadId());
                PackageMode mode = formPackageMode(item);
                mode.status = PackageMode.STATUS_PAUSED;
                mode.reason = PackageMode.REASON_PAUSED_BY_USER;
                notifyPackageStatusChanged(mode);
            }
        }
        // Refreshed once, after all the pauses.
        Notifier.updateNotificationForDownload();
    }

    private static DownloadItemOutput findDownload(String url) {
        for (DownloadItemOutput item : DownloadUtil.getAllDownloads(AppUtil.getApplicationContext())) {
            // Returns the first download of the URL only.
            if (item.getUrl().equals(url)) {
                return item;
            }
        }
        return null;
    }

    private static File destination(DownloadItemInput item) {
        return DownloadUtil.composeDestination(AppUtil.getApplicationContext(), item.getDownloadUrl(), DEFAULT_DOWNLOAD_DEST,
                formSaveName(item));
    }

    /**
     * Queues item's package into its destination; -1 if it is queued, else ERROR_FILE.
     */
    private static int enqueue(DownloadItemInput item, int type) {
        Context context = AppUtil.getApplicationContext();
        File dest = destination(item);
        // Makes the folder when it is missing; fails only when it cannot be made.
        if (!dest.getParentFile().isDirectory() && !dest.getParentFile().mkdirs()) {
            return PackageMode.ERROR_FILE;
        }
        DownloadUtil.enqueue(context, item.getDownloadUrl(), dest, item.getAppData(), type);
        // Broadcast and notification follow the queue call, never a failed folder.
        BroadcaseSender.getInstance(context).notifyDownloadChanged(true);
        Notifier.updateNotificationForDownload();
        // -1 means queued; every caller checks for it.
        return -1;
    }
}
