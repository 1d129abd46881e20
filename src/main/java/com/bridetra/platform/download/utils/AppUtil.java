package com.bridetra.platform.download.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bridetra.platform.util.ContextHolder;

/**
 * The application context and package look-ups for the download threads.
 */
class AppUtil {

    /**
     * The Application that the platform was started with.
     */
    static Context getApplicationContext() {
        return ContextHolder.getContext();
    }

    /**
     * The installed package's info, or null if it is not installed.
     */
    static PackageInfo getPacakgeInfo(Context context, String packageName) {
        try {
            // Flags 0: only the basic fields of the package info are filled in.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
