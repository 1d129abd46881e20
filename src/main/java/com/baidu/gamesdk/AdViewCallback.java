package com.baidu.gamesdk;

import android.content.Context;

import com.bridetra.platform.DkPageCallbackListener;

/**
 * Hears the platform's pause page for an ActivityAdPage and tells its listener when the page
 * closes.
 */
final class AdViewCallback implements DkPageCallbackListener.AdPageListener {
    private final ActivityAdPage owner;

    AdViewCallback(ActivityAdPage owner, Context context) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        // With no listener set on the owner, the close is not passed on.
        if (owner.listener != null) {
            owner.listener.onClose();
        }
    }
}
