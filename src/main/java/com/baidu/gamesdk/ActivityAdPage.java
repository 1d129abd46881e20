/*
 * Ties an activity's lifecycle to the platform's ad page: onStop marks the app as backgrounded,
 * the next onResume shows the pause page through a lazily built callback, and finishing or
 * destruction closes it once.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.DkPageCallbackListener;
import com.bridetra.platform.DKPlatform;

public final class ActivityAdPage {
    public interface Listener{
        void onClose();
    }
    ActivityAdPage.Listener listener;

    private DkPageCallbackListener.AdPageListener adPageListener;
    private boolean appForeground = true;
    /**
     * Keeps closeAd to one close, though onPause (while finishing) and onDestroy both call it.
     */
    private boolean closed = false;
    private Context context;

    public ActivityAdPage(Activity activity,ActivityAdPage.Listener listener) {
        this.listener = listener;
        this.context = activity;
    }

    private void closeAd() {
        if (!closed) {
            closed = true;
            if (adPageListener != null){
                DKPlatform.closeAdView(adPageListener);
            }
        }
    }

    //Activity销毁之前清除浮窗.
    public void onDestroy(){
        closeAd();
    }

    public void onPause() {
        // The cast holds because the constructor only accepts an Activity.
        if (((Activity) context).isFinishing()) {
            closeAd();
        }
    }

    public void onResume() {
        //从后台返回前台时显示暂停页
        if (!appForeground) {
            // Created only here, so closeAd makes no platform call unless the app was
            // backgrounded.
            if (adPageListener == null){
                adPageListener = new AdViewCallback(this, context);
            }
            DKPlatform.pause(adPageListener);
            appForeground = true;
        }
    }

    public void onStop() {
        if (!DKPlatform.isAppOnForeground(context)) {
            appForeground = false;
        }
    }
}
