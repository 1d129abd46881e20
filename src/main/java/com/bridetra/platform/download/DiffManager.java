/*
 * Runs each merge on one daemon thread. It finds the installed APK of the game's package, reads
 * that APK and the downloaded diff fully into memory, and writes the patched result to a new file
 * beside the diff. Success reports the new file's path to PackageHelper.mergeFinished; any failure
 * deletes the partial output and reports null instead.
 */
package com.bridetra.platform.download;

import android.content.Context;
import android.util.Log;

import com.bridetra.platform.download.mode.DiffInfo;
import com.bridetra.platform.download.utils.PackageHelper;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Merges downloaded diff packages (bsdiff patches) into full packages, one at a time on its own
 * thread: the installed package of the game is patched into a new package beside the diff, and
 * PackageHelper.mergeFinished hears the result.
 */
public class DiffManager {
    private static final String TAG = "DiffManager";
    private static final DiffManager INSTANCE = new DiffManager();

    /**
     * A single thread runs the queued merges in order. As a daemon thread it does not keep the
     * process alive.
     */
    private final ExecutorService merger = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "dk-merge");
        thread.setDaemon(true);
        return thread;
    });

    public static DiffManager getInstance() {
        return INSTANCE;
    }

    public void postDiff(Context context, DiffInfo info) {
        // Only the context and the PackageMode are captured; the merge runs later on the merge
        // thread.
        merger.execute(() -> merge(context, info.mode));
    }

    private static void merge(Context context, PackageMode mode) {
        File diff = new File(mode.downloadDest);
        String name = diff.getName();
        int dot = name.lastIndexOf('.');
        // Example: "game_2.patch" gives "game_2_full.apk". A name with no dot, or whose only dot
        // is the first character, keeps its whole name before the suffix.
        File merged = new File(diff.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_full.apk");
        try {
            // Throws NameNotFoundException when the package is not installed, which lands in the
            // failure branch.
            String installed = context.getPackageManager().getApplicationInfo(mode.packageName, 0).sourceDir;
            try (OutputStream out = new FileOutputStream(merged)) {
                Patch.patch(read(new File(installed)), read(diff), out);
            }
        } catch (Exception e) {
            Log.e(TAG, "merge failed: " + mode, e);
            // Removes whatever was written before the failure; a null path tells PackageHelper the
            // merge failed.
            merged.delete();
            PackageHelper.mergeFinished(mode, null);
            return;
        }
        PackageHelper.mergeFinished(mode, merged.getPath());
    }

    private static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int done = 0;
            // A single read may return fewer bytes than asked for, so it loops. An end of stream
            // before the array is full means the file came up shorter than its measured length.
            while (done < data.length) {
                int count = in.read(data, done, data.length - done);
                if (count < 0) {
                    throw new IOException("short read of " + file);
                }
                done += count;
            }
        }
        return data;
    }
}
