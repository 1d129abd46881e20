/*
 * Stand-in for the platform's statistics service, an outside server that is not in this
 * repository: it logs each action and event it is given and sends nothing.
 */
package com.bridetra.platform.stat;

import android.content.Context;
import android.util.Log;

public class StatisticsManager {

	private static final StatisticsManager INSTANCE = new StatisticsManager();

	public static StatisticsManager getInstance() {
		return INSTANCE;
	}

	public void sendAction(String id) {
		Log.d("StatisticsManager", "action " + id);
	}

	public void onEvent(Context context, String event) {
		Log.d("StatisticsManager", "event " + event);
	}
}
