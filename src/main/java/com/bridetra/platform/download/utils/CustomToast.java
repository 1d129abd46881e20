package com.bridetra.platform.download.utils;

import com.bridetra.platform.util.DKToastUtil;

/**
 * Toasts of the download jobs, shown on the application context.
 */
class CustomToast {

    static void showToast(String text) {
        // Uses the application context, so no activity is needed.
        DKToastUtil.show(AppUtil.getApplicationContext(), text);
    }
}
