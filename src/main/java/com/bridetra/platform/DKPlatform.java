package com.bridetra.platform;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The platform singleton.
 */
public class DKPlatform {

    /**
     * Shows the platform's pause page. Its content comes from the platform's ad service, which
     * serves nothing here, so the page closes at once and the listener hears it.
     */
    public static void pause(DkPageCallbackListener.AdPageListener listener) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Closes the pause page of this listener; with no page shown there is nothing to close.
     */
    public static void closeAdView(DkPageCallbackListener.AdPageListener listener) {
    }

    /**
     * True while one of this app's processes is in the foreground.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
