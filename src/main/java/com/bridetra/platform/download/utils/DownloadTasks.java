package com.bridetra.platform.download.utils;

import android.content.Context;

/**
 * The context the download tasks run with.
 */
class DownloadTasks {

    static Context instance() {
        // The same context as AppUtil.getApplicationContext.
        return AppUtil.getApplicationContext();
    }
}
