/*
 * Reports whether the device currently has a connected network, using the platform's context.
 */
package com.bridetra.platform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.DKPlatform;

public class NetworkUtil {

	/**
	 * True while the device has a connected network.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable() {
		Context context = DKPlatform.getInstance().getContext();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable, the same as a
		// network that is present but not connected.
		return info != null && info.isConnected();
	}
}
