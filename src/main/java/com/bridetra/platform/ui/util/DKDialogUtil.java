package com.bridetra.platform.ui.util;

import android.content.Context;

import com.bridetra.platform.floatview.DKFloatWindow$LoginAdCallbackListener;

/**
 * The platform's dialogs.
 */
public class DKDialogUtil {

	private static final DKDialogUtil INSTANCE = new DKDialogUtil();

	public static DKDialogUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows the login ad and tells the listener when it has closed. The ad comes from the
	 * platform's ad service, which serves nothing here, so the ad closes at once.
	 */
	public void setLoginAdCallbackListener(Context context,
			DKFloatWindow$LoginAdCallbackListener listener) {
		if (listener != null) {
			listener.callBack();
		}
	}
}
