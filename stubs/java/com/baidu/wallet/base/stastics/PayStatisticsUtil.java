/*
 * Stand-in for the wallet SDK's statistics service, an outside analytics server: events are
 * only written to the log.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.util.Log;

public final class PayStatisticsUtil {
    private static final String TAG = "PayStatistics";

    private PayStatisticsUtil() {
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void onEvent(Context context, String event, String value, String label) {
        Log.d(TAG, event + " " + value + " " + label);
    }
}
