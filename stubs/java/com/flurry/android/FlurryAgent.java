/*
 * Stand-in for the Flurry analytics SDK, an outside service that is shut down: every call is
 * accepted and nothing is sent.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void setReportLocation(boolean report) {
    }

    public static void onError(String errorId, String message, String errorClass) {
    }
}
