package com.bridetra.platform.download.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's receivers that the download list changed: ACTION_DOWNLOAD_CHANGED, with the
 * extra "added" true for a new download and false for a removal.
 */
class BroadcaseSender {
    static final String ACTION_DOWNLOAD_CHANGED = "com.bridetra.ACTION_DOWNLOAD_CHANGED";

    private final Context context;

    private BroadcaseSender(Context context) {
        // The application context is kept, so the sender holds no activity.
        this.context = context.getApplicationContext();
    }

    static BroadcaseSender getInstance(Context context) {
        // A new sender on each call; it keeps nothing but the context.
        return new BroadcaseSender(context);
    }

    void notifyDownloadChanged(boolean added) {
        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent(ACTION_DOWNLOAD_CHANGED).setPackage(context.getPackageName())
                .putExtra("added", added));
    }
}
