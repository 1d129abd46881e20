/*
 * init stores the context, connectivity manager, display metrics, version, label and paths in
 * static fields. The getters either return these stored values or query the stored context at the
 * time of the call. release nulls the context, manager and metrics but keeps the strings, so
 * getters that use context or displayMetrics must only run between init and release.
 */
package com.minelor.spartanwar.utils.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.data.DataUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and app facts for the engine, read once in init (after DataUtils.initData, while
 * GameActivity.instance is set) and cleared by release.
 */
public class SystemInfo {
    private static Context context = null;
    private static ConnectivityManager connectivityManager = null;
    private static DisplayMetrics displayMetrics = null;
    private static String appVersion = "";
    private static String gameName = "";
    private static String dataPath = "";
    private static String storagePath = "";

    public static void init() {
        context = GameActivity.instance;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        displayMetrics = new DisplayMetrics();
        // The metrics are read once, so a later rotation does not change the screen width and
        // height reported.
        GameActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, the error is logged and appVersion keeps its previous
            // value.
            appVersion = info.versionName;
        } catch (Exception e) {
            Logger.error("SystemInfo", e);
        }
        gameName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // The unpacked data lies on external storage when it is mounted, else in the files dir.
        dataPath = DataUtils.isExternalStorageMounted() ? DataUtils.originalDataDir : DataUtils.storageDir;
        // Cuts off the last path segment and appends /Documents, e.g. /a/b/data gives
        // /a/b/Documents; a path with no '/' makes lastIndexOf return -1 and substring throw.
        storagePath = dataPath.substring(0, dataPath.lastIndexOf('/')) + "/Documents";
    }

    public static void release() {
        context = null;
        connectivityManager = null;
        displayMetrics = null;
    }

    public static ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * The device id the engine sees is ANDROID_ID, not the telephony id.
     */
    public static String getUDID() {
        return getAndroidId();
    }

    public static String getGameName() {
        return gameName;
    }

    public static String getBundleIdentifier() {
        return context.getPackageName();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * "" when the device id cannot be read (no telephony, or the permission is refused).
     */
    public static String getIMEI() {
        // The catch covers a refused permission and also tm being null on devices without
        // telephony.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id != null ? id : "";
        } catch (Exception e) {
            Logger.warn("SystemInfo", "getIMEI: " + e);
            return "";
        }
    }

    public static String getMacAddress() {
        // The application context is used for WIFI_SERVICE, and each null step gives "" in place
        // of an address.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        String mac = info != null ? info.getMacAddress() : null;
        return mac != null ? mac : "";
    }

    public static String getDeviceVersion() {
        return Build.MODEL;
    }

    public static String getDataPath() {
        return dataPath;
    }

    /**
     * The cache path and the storage path are the same directory.
     */
    public static String getCachePath() {
        return storagePath;
    }

    public static String getStoragePath() {
        return storagePath;
    }

    /**
     * Total memory in megabytes.
     */
    public static long getTotalMemory() {
        // Integer division drops the remainder, e.g. 3,221,225,472 bytes gives 3072.
        return memoryInfo().totalMem / (1024 * 1024);
    }

    /**
     * Available memory in megabytes.
     */
    public static long getAvailableMemory() {
        return memoryInfo().availMem / (1024 * 1024);
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * Dots per inch: a length in inches times this is a length in pixels.
     */
    public static float getDensity() {
        // Returns the density bucket stored at init as a float, e.g. 480 on an xxhdpi screen.
        return displayMetrics.densityDpi;
    }

    /**
     * The engine lays out in screen pixels, so its coordinates are not scaled.
     */
    public static float getScaleX() {
        return 1.0f;
    }

    public static float getScaleY() {
        return 1.0f;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }
}
