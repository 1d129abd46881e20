/*
 * Stand-in for the wallet SDK's logger: writes to android.util.Log.
 */
package com.baidu.wallet.core.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void errord(String tag, String msg) {
        Log.e(tag, msg);
    }
}
