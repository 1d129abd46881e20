/*
 * Back button for HomeWebViewActivity: it hides the soft keyboard, then runs the activity's normal
 * back handling.
 */
package com.baidu.home;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

class WebBackClickListener implements View.OnClickListener {
    
    final HomeWebViewActivity activity;

    WebBackClickListener(HomeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GlobalUtils.hideKeyboard(activity);
        activity.onBackPressed();
    }
}
