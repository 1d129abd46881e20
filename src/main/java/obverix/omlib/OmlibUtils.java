/*
 * Static helpers for the library. They track timed partial wake locks by integer id, post to the
 * main thread, walk exception cause chains, rethrow checked exceptions unchecked, open streams for
 * network or resolver URIs, and format phone numbers as E.164.
 */
package obverix.omlib;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.OperationCanceledException;
import android.os.PowerManager;
import android.telephony.PhoneNumberUtils;
import android.util.SparseArray;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import obverix.longdan.exception.LongdanException;
import obverix.longdan.exception.LongdanNetworkException;

public class OmlibUtils {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps ids returned by acquireWakeLock to their locks. Both wake-lock methods are synchronized
     * on the class, which guards this map and nextLockId.
     */
    private static final SparseArray wakeLocks = new SparseArray();
    private static int nextLockId = 1;

    // Acquires a WakeLock using PowerManager and returns its id.
    public static synchronized int acquireWakeLock(Context context) {
        int lockId = nextLockId;
        nextLockId++;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:omlib");
        // Because the lock is not reference counted, one release ends it. The 60000 ms acquire
        // makes it expire on its own after a minute.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(1000 * 60);
        wakeLocks.put(lockId, wakeLock);
        return lockId;
    }

    // Releases a WakeLock acquired by acquireWakeLock.
    public static synchronized void releaseWakeLock(int lockId) {
        // Unknown or already released ids are ignored.
        PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)wakeLocks.get(lockId);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLocks.remove(lockId);
        }
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Walks the cause chain and matches an OperationCanceledException at any depth.
     */
    public static boolean isCancellation(Throwable t) {
        Throwable cur = t;
        while (cur != null) {
            if (cur instanceof OperationCanceledException) {
                return true;
            }
            cur = cur.getCause();
        }
        return false;
    }

    public static boolean isNetworkError(Throwable t) {
        Throwable cur = t;
        while (cur != null) {
            if(cur instanceof SocketTimeoutException || cur instanceof LongdanNetworkException) {
                return true;
            }
            cur = cur.getCause();
        }
        return false;
    }

    /**
     * The first LongdanException in the chain decides the result, even when it reports false and a
     * deeper one would report true.
     */
    public static boolean isLongdanError(Throwable t) {
        Throwable cur = t;
        while(cur != null) {
            if(cur instanceof LongdanException) {
                return ((LongdanException)cur).isLongdanError();
            }
            cur = cur.getCause();
        }
        return false;
    }

    /**
     * Throws e itself without wrapping, even a checked exception, because the generic cast is
     * erased. The return type lets callers write throw propagate(e).
     */
    public static RuntimeException propagate(Throwable e) {
        OmlibUtils.<RuntimeException> throwUnchecked(e);
        return new RuntimeException(e);
    }

    @SuppressWarnings({ "unchecked" })
    private static <T extends Throwable> void throwUnchecked(Throwable e) throws T {
        throw (T)e;
    }

    /**
     * http and https are opened through URLConnection with buffering; every other scheme is handed
     * to the ContentResolver.
     */
    public static InputStream openStream(Context context, URI uri) throws IOException {
        InputStream ret = null;
        String scheme = uri.getScheme();
        if (scheme.equals("http") || scheme.equals("https")) {
            URL url = new URL(uri.toString());
            URLConnection connection = url.openConnection();
            ret = new BufferedInputStream(connection.getInputStream());
        }
        else {
            Uri rawUri = Uri.parse(uri.toString());
            ret = context.getContentResolver().openInputStream(rawUri);
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String normalizePhoneNumber(String number, String isoCountryCode) {
        String normalizedNumber = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.warn("Omlib", "Not supported prior to Android SDK 21");
        } else {
            try {
                normalizedNumber = PhoneNumberUtils.formatNumberToE164(number, isoCountryCode);
            } catch(Exception e) {
                Logger.error("Omlib", "Failed to normalize number", e);
            }
        }
        return normalizedNumber;
    }
}
