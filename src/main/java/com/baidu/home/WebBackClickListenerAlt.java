/*
 * Closes the soft keyboard from HomeWebViewActivity first, then calls its onBackPressed, so the
 * keyboard is closed before the activity handles back.
 */
package com.baidu.home;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

/**
 * note, works just like WebBackClickListener
 */
class WebBackClickListenerAlt implements View.OnClickListener {
    
    final HomeWebViewActivity activity;

    WebBackClickListenerAlt(HomeWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        GlobalUtils.hideKeyboard(activity);
        activity.onBackPressed();
    }
}
