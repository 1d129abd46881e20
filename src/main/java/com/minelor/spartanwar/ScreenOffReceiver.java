/*
 * Suspends the game session whenever the system broadcasts that the screen turned off.
 * GameActivity registers it in startGame and unregisters it in releaseData.
 */
package com.minelor.spartanwar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver
{
    final GameActivity activity;

    ScreenOffReceiver(final GameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        activity.suspendSession();
    }
}
