/*
 * Stand-in for the game SDK's session analytics, an outside service: it sends nothing.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

    public ActivityAnalytics(Activity activity) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
