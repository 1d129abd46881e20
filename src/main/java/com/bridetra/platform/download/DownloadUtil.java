/*
 * Downloads and tracks game package files. Downloads live in a static in-memory list whose lock
 * also guards id allocation, while each DownloadItemOutput's own lock guards its status, progress
 * and generation. start raises the generation and hands the item to a pooled thread. The download
 * loop checks under the item lock that its generation is still current before each state change or
 * write, so pause, resume or removal silently stops an older loop. Status changes reach
 * PackageHelper.onDownloadChanged outside any lock.
 */
package com.bridetra.platform.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bridetra.platform.download.utils.PackageHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The store of game package downloads and their runner. Each running download fetches its URL
 * over HTTP on a download thread, continuing a paused or failed one with a Range request, and
 * reports its changes to PackageHelper.onDownloadChanged (progress at most every 500 ms).
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    private static final int TIMEOUT_MILLIS = 15000;
    private static final long PROGRESS_MILLIS = 500;

    /**
     * Holds downloads only in memory, so they are lost when the process ends.
     */
    private static final List<DownloadItemOutput> downloads = new ArrayList<DownloadItemOutput>();
    /**
     * Ids start at 1 and only grow; nextId changes only under the downloads lock.
     */
    private static long nextId = 1;
    /**
     * A cached pool gives each waiting download its own thread, so downloads run side by side.
     */
    private static final ExecutorService runner = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "dk-download");
        thread.setDaemon(true);
        return thread;
    });

    public static List<DownloadItemOutput> getAllDownloads(Context context) {
        synchronized (downloads) {
            // Returns a copy so callers can iterate while other threads add or remove. The items
            // in it are the live objects.
            return new ArrayList<DownloadItemOutput>(downloads);
        }
    }

    /**
     * The download with this id, or null if there is none.
     */
    public static DownloadItemOutput getDownloadInfo(Context context, long downloadId) {
        synchronized (downloads) {
            for (DownloadItemOutput item : downloads) {
                if (item.getDownloadId() == downloadId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Stores a new download of url into dest and starts it; returns its id.
     */
    public static long enqueue(Context context, String url, File dest, String appData, int type) {
        DownloadItemOutput item;
        synchronized (downloads) {
            item = new DownloadItemOutput(nextId++, url, dest.getPath(), appData, type);
            downloads.add(item);
        }
        // Runs outside the list lock; start takes only the item's lock.
        start(item);
        return item.getDownloadId();
    }

    public static void pauseDownload(Context context, long downloadId) {
        DownloadItemOutput item = getDownloadInfo(context, downloadId);
        if (item != null) {
            synchronized (item) {
                // Only pending or running downloads pause. Raising the generation makes the
                // running loop return at its next check without writing again, and the bytes
                // already saved stay for a resume.
                if (item.status == PackageMode.STATUS_PENDING || item.status == PackageMode.STATUS_RUNNING) {
                    item.generation++;
                    item.status = PackageMode.STATUS_PAUSED;
                    item.reason = PackageMode.REASON_PAUSED_BY_USER;
                }
            }
        }
    }

    public static void pauseDownload(Context context, long[] downloadIds) {
        for (long downloadId : downloadIds) {
            pauseDownload(context, downloadId);
        }
    }

    /**
     * Goes on with a paused or failed download from where it stopped.
     */
    public static void resumeDownload(Context context, long downloadId) {
        DownloadItemOutput item = getDownloadInfo(context, downloadId);
        // Running, pending and finished downloads are left as they are; start bumps the generation
        // and continues from currentBytes.
        if (item != null && (item.status == PackageMode.STATUS_PAUSED || item.status == PackageMode.STATUS_FAILED)) {
            start(item);
        }
    }

    public static void resumeDownload(Context context, long[] downloadIds) {
        for (long downloadId : downloadIds) {
            resumeDownload(context, downloadId);
        }
    }

    /**
     * Stops and forgets a download, deleting its file if deleteFile; returns how many were removed.
     */
    public static int removeDownload(Context context, boolean deleteFile, long downloadId) {
        DownloadItemOutput item = getDownloadInfo(context, downloadId);
        if (item == null) {
            return 0;
        }
        // Taken out of the list first, so later lookups by id no longer find it.
        synchronized (downloads) {
            downloads.remove(item);
        }
        synchronized (item) {
            // The generation bump stops any running loop and makes its finish call a no-op, so no
            // status change is reported after removal.
            item.generation++;
            item.status = PackageMode.STATUS_NONE;
            if (deleteFile) {
                new File(item.getDownloadDest()).delete();
            }
        }
        return 1;
    }

    /**
     * The file a download of url is saved to: saveName (or the URL's last path segment) in the
     * folder dest, which is taken under the app's external files folder unless it is absolute.
     */
    public static File composeDestination(Context context, String url, String dest, String saveName) {
        File folder = new File(dest);
        if (!folder.isAbsolute()) {
            File base = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when external storage is unavailable, in which case
            // the internal files folder is used.
            folder = new File(base != null ? base : context.getFilesDir(), dest);
        }
        String name = TextUtils.isEmpty(saveName) ? Uri.parse(url).getLastPathSegment() : saveName;
        return new File(folder, TextUtils.isEmpty(name) ? "package-" + Math.abs(url.hashCode()) : name);
    }

    private static void start(DownloadItemOutput item) {
        final int generation;
        synchronized (item) {
            // The new generation makes any loop still running for this item stale, so only the
            // newest loop writes. The old reason is cleared.
            generation = ++item.generation;
            item.status = PackageMode.STATUS_PENDING;
            item.reason = null;
        }
        runner.execute(() -> download(item, generation));
    }

    private static void download(DownloadItemOutput item, int generation) {
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            long offset;
            synchronized (item) {
                // A pause or removal between queueing and running ends the task here before any
                // network work.
                if (item.generation != generation) {
                    return;
                }
                item.status = PackageMode.STATUS_RUNNING;
                offset = item.currentBytes;
            }
            PackageHelper.onDownloadChanged(item);
            connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // The Range header is sent only when bytes are already saved, so that the server sends
            // just the rest.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            // A 206 keeps the saved offset. Any other code except 200 fails the download without
            // touching the file.
            if (code == HttpURLConnection.HTTP_OK) {
                // The whole package comes again.
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                finish(item, generation, PackageMode.STATUS_FAILED, PackageMode.ERROR_HTTP);
                return;
            }
            // In a 206 response Content-Length counts only the remaining bytes. Example: offset
            // 1,000,000 plus 4,000,000 gives a total of 5,000,000. With no header the total stays
            // -1.
            String length = connection.getHeaderField("Content-Length");
            File file = new File(item.getDownloadDest());
            file.getParentFile().mkdirs();
            out = new RandomAccessFile(file, "rw");
            synchronized (item) {
                if (item.generation != generation) {
                    return;
                }
                item.currentBytes = offset;
                item.totalBytes = length != null ? offset + Long.parseLong(length) : -1;
                // Truncates anything past the offset; after a 200 the offset is 0, so the old file
                // is emptied before writing.
                out.setLength(offset);
                out.seek(offset);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long reported = System.currentTimeMillis();
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Writing under the item lock means a pause or removal that took the lock first
                // stops the loop before one more byte is written.
                synchronized (item) {
                    if (item.generation != generation) {
                        return;
                    }
                    out.write(buffer, 0, count);
                    item.currentBytes += count;
                }
                // Progress reports are at least 500 ms apart, and they run outside the item lock.
                if (System.currentTimeMillis() - reported >= PROGRESS_MILLIS) {
                    reported = System.currentTimeMillis();
                    PackageHelper.onDownloadChanged(item);
                }
            }
            // A stream that ends before the announced size counts as a failure. currentBytes
            // stays, so a resume asks for the rest. With an unknown total, any end counts as
            // success.
            if (item.totalBytes >= 0 && item.currentBytes < item.totalBytes) {
                throw new IOException("connection closed at " + item.currentBytes + " of " + item.totalBytes);
            }
            finish(item, generation, PackageMode.STATUS_SUCCESSFUL, null);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + item, e);
            // Every I/O error ends as a failed download with the HTTP error reason, and it can be
            // resumed.
            finish(item, generation, PackageMode.STATUS_FAILED, PackageMode.ERROR_HTTP);
        } finally {
            // Runs on every path, including the early returns for a stale generation.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed: " + item, e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void finish(DownloadItemOutput item, int generation, int status, Integer reason) {
        synchronized (item) {
            // A stale loop cannot overwrite the status that pause, removal or a newer start has
            // set.
            if (item.generation != generation) {
                return;
            }
            item.status = status;
            item.reason = reason;
            if (status == PackageMode.STATUS_SUCCESSFUL) {
                // On success the total becomes the bytes actually received, which also fills in a
                // total that was unknown.
                item.totalBytes = item.currentBytes;
            }
        }
        // Reported outside the lock, and only for the current generation.
        PackageHelper.onDownloadChanged(item);
    }
}
