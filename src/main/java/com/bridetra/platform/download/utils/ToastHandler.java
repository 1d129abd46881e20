/*
 * Handles messages on the given looper by showing a toast: code 10 shows the string resource named
 * dk_file_deleted and code 11 the one named dk_parse_file_error.
 */
package com.bridetra.platform.download.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import obverix.omlib.ResourceUtil;

class ToastHandler extends Handler {
    ToastHandler(Looper looper) {
        super(looper);
    }
    
    @Override
    public void handleMessage(Message msg) {
        Context localContext = AppUtil.getApplicationContext();
        
        // Any other message code is ignored and shows nothing.
        switch(msg.what) {
            case 10:
                CustomToast.showToast(localContext.getString(ResourceUtil.getStringId(localContext, "dk_file_deleted")));
                break;
            case 11:
                CustomToast.showToast(localContext.getString(ResourceUtil.getStringId(localContext, "dk_parse_file_error")));
                break;
        }
    }
}
