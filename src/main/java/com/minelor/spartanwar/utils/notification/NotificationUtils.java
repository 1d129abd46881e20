package com.minelor.spartanwar.utils.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.minelor.spartanwar.GameActivity;

/**
 * The game's local notifications: the ones shown while the game was in the background are taken
 * away when the player comes back.
 */
public class NotificationUtils {
    private static NotificationManager notificationManager = null;
    private static boolean suspended = false;

    public static void initialize() {
        notificationManager = (NotificationManager) GameActivity.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        suspended = false;
    }

    public static void suspend() {
        suspended = true;
    }

    public static void resume() {
        // Only a return after suspend clears notifications; a resume without a prior suspend
        // leaves them.
        if (suspended && notificationManager != null) {
            notificationManager.cancelAll();
        }
        suspended = false;
    }

    public static void release() {
        // Clears everything on shutdown, whether or not the game was suspended.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        notificationManager = null;
    }
}
