package com.bridetra.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.data.DownloadManager;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.util.ContextHolder;

import java.util.List;

/**
 * The platform singleton.
 */
public class DKPlatform {

    /**
     * Built once when the class loads; every caller shares the same account, holder, navigator and
     * download manager.
     */
    private static final DKPlatform INSTANCE = new DKPlatform();

    private final Account account = new Account();
    private final ActivityHolder activityHolder = new ActivityHolder();
    private final Navigator navigator = new Navigator();
    private final DownloadManager downloadManager = new DownloadManager();

    public static DKPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * The application context that ContextHolder was given, or null before that.
     */
    public Context getContext() {
        return ContextHolder.getContext();
    }

    /**
     * False while there is no context.
     */
    public boolean isLandscape() {
        Context context = getContext();
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Holds the SDK page host (the container) while it is open.
     */
    public ActivityHolder getActivityHolder() {
        return activityHolder;
    }

    /**
     * The same holder as getActivityHolder.
     */
    public ActivityHolder getContainer() {
        return activityHolder;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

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

    /**
     * The signed-in account.
     */
    public static class Account {

        /**
         * The session of the current login, or null before one.
         */
        public String getSession() {
            return BDGameSDK.getLoginAccessToken();
        }
    }

    public static class ActivityHolder {

        private DKContainerActivity activity;

        /**
         * The open container, or null while none is open.
         */
        public DKContainerActivity getActivity() {
            return activity;
        }

        /**
         * Pass null when the container closes, so getActivity gives null again.
         */
        public void setActivity(DKContainerActivity activity) {
            this.activity = activity;
        }
    }

    public static class Navigator {

        /**
         * Starts a platform page; from a context that is no Activity it starts in a new task.
         */
        public void startActivity(Context context, Intent intent, Bundle options) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent, options);
        }
    }
}
