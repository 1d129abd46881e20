package com.bridetra.platform.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.floatview.DKFloatWindow.LoginAdCallbackListener;
import com.bridetra.platform.net.NetworkUtil;
import com.bridetra.platform.util.DKAccountUtil;
import com.bridetra.platform.util.DKToastUtil;
import com.bridetra.platform.util.DKUtil;

import obverix.omlib.ResourceUtil;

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
			LoginAdCallbackListener listener) {
		// A null listener is ignored.
		if (listener != null) {
			listener.callBack();
		}
	}

	private Activity activity;
	private Dialog dialog;
	/**
	 * The activity the tracked dialog was built on. dismiss checks it before touching the dialog.
	 */
	private Activity dialogHost;

	/**
	 * The activity the next dialogs show over; without one they show over the open container.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private Activity host() {
		// A finishing activity is passed over in favour of the container.
		if (activity != null && !activity.isFinishing()) {
			return activity;
		}
		// This may be null when no container is open; every dialog then shows nothing.
		return DKPlatform.getInstance().getContainer().getActivity();
	}

	private static String string(Context context, String name) {
		return context.getString(ResourceUtil.getStringId(context, name));
	}

	/**
	 * Offers the helper app with this message. Install installs the APK already downloaded at
	 * the version, or else downloads it from url and installs it.
	 */
	public void showInstallDialog(String message, final String url, final String version) {
		final Activity host = host();
		if (host == null) {
			return;
		}
		// Only one install or login dialog is tracked, so the previous one is closed first.
		dismiss();
		dialog = new AlertDialog.Builder(host).setMessage(message)
				.setPositiveButton(string(host, "dk_dialog_install"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								installHelper(host, url, version);
							}
						})
				.setNegativeButton(android.R.string.cancel, null).create();
		dialogHost = host;
		dialog.show();
	}

	private static void installHelper(Context context, String url, String version) {
		String path = DKUtil.getDownloadPath();
		// A downloaded APK at the wanted version or newer is installed without touching the
		// network.
		if (DKUtil.isApkDownloaded(path, context, version)) {
			DKUtil.installApk(context, path);
		} else if (!NetworkUtil.isNetworkAvailable()) {
			DKToastUtil.show(context, string(context, "dk_assistant_down_no_net"));
		} else {
			DKToastUtil.show(context, string(context, "dk_toast_down_text"));
			// No second download starts while one runs. Before the first download the thread was
			// never started, so it is not alive.
			if (!DKUtil.getDownloadThread().isAlive()) {
				// With a null handler, no progress messages are sent.
				DKUtil.downloadApk(context, url, null, path);
			}
		}
	}

	/**
	 * The page needs a login: Log in opens the account's login.
	 */
	public void showLoginDialog() {
		final Activity host = host();
		if (host == null) {
			return;
		}
		dismiss();
		dialog = new AlertDialog.Builder(host).setMessage(string(host, "dk_dialog_login_msg"))
				.setPositiveButton(string(host, "dk_dialog_login"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								DKAccountUtil.login(host);
							}
						})
				.setNegativeButton(android.R.string.cancel, null).create();
		dialogHost = host;
		dialog.show();
	}

	/**
	 * The server refused the session: a dialog of its own says so and offers the login again. It
	 * stays up when dismiss() then closes the other dialog.
	 */
	public void showDialog(String session) {
		final Activity host = host();
		if (host == null) {
			return;
		}
		// This dialog is not stored in dialog, so dismiss never closes it.
		new AlertDialog.Builder(host).setMessage(string(host, "dk_dialog_session_msg"))
				.setPositiveButton(string(host, "dk_dialog_login"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								DKAccountUtil.login(host);
							}
						})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Closes the install or login dialog, if one is up (a dialog of a closed activity went with
	 * it).
	 */
	public void dismiss() {
		// A dialog whose host is destroyed is left alone. The reference is cleared either way.
		if (dialog != null && !dialogHost.isDestroyed() && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
