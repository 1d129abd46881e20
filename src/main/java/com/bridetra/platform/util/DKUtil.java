package com.bridetra.platform.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.net.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import obverix.omlib.ResourceUtil;

/**
 * The helper app's APK: where it is downloaded to, the download with its progress, the install,
 * and whether an app is installed at a version. Also the clipboard.
 */
public class DKUtil {

	/**
	 * Starts as an unstarted thread, so getDownloadThread never returns null.
	 */
	private static Thread downloadThread = new Thread();

	/**
	 * Where the helper app's APK is downloaded to (ApkProvider hands this folder's files to the
	 * installer).
	 */
	public static String getDownloadPath() {
		// A fixed name in getFilesDir, the folder ApkProvider serves. Each new download replaces
		// the last.
		return new File(DKPlatform.getInstance().getContext().getFilesDir(), "dk_helper.apk")
				.getPath();
	}

	/**
	 * True when the file at path is an APK at the version or a newer one.
	 */
	public static boolean isApkDownloaded(String path, Context context, String version) {
		if (!new File(path).isFile()) {
			return false;
		}
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		// An archive the package manager cannot read counts as not downloaded.
		return info != null && compareVersion(info.versionName, version) >= 0;
	}

	/**
	 * True when the package is installed at the version or a newer one (any version when the
	 * version is empty).
	 */
	public static boolean isAppInstalled(Context context, String packageName, String version) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// With an empty version, any installed version passes.
			return compareVersion(info.versionName, version) >= 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Compares dotted versions number by number; an empty wanted version is always met.
	 */
	static int compareVersion(String version, String wanted) {
		// An empty or null wanted version is always met. A null installed version is always lower.
		if (wanted == null || wanted.length() == 0) {
			return 0;
		}
		if (version == null) {
			return -1;
		}
		String[] have = version.split("\\.");
		String[] want = wanted.split("\\.");
		for (int i = 0; i < Math.max(have.length, want.length); i++) {
			// The result is the first difference, not just its sign. "1.10" against "1.9" gives 10
			// - 9 = 1. "2" against "2.0" gives 0, since missing parts count as 0.
			int diff = number(have, i) - number(want, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int index) {
		try {
			// Parts that are not numbers, such as "a" in "1.a", count as 0.
			return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Opens the system installer on the APK at path (a file of getDownloadPath's folder).
	 */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(ApkProvider.getUri(context, new File(path)),
				"application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI. NEW_TASK lets a non-activity
		// context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * Downloads the APK at url to path on its own thread, then installs it. The handler, if any,
	 * hears the progress as what 1 with the percentage under "present"; a failed download
	 * reports 0 and a toast tells of it.
	 */
	public static void downloadApk(Context context, final String url, final Handler handler,
			final String path) {
		// The thread keeps only the application context, never an activity.
		final Context appContext = context.getApplicationContext();
		final Handler main = new Handler(Looper.getMainLooper());
		downloadThread = new Thread("dk-helper-download") {
			@Override
			public void run() {
				// The download goes to path + ".part" and is moved to path only when complete, so
				// path never holds a partial APK.
				final File part = new File(path + ".part");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							RequestManager.resolve(url)).openConnection();
					// Connecting and each read give up after 15 seconds.
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					// This is -1 when the server gives no length; progress then stays at 0.
					long total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					long done = 0;
					int percent = 0;
					try {
						// read returns -1 at the end of the stream, which ends the loop.
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							done += n;
							// done is a long, so done * 100 does not overflow. 1,000,000 of
							// 4,000,000 bytes gives 25.
							int now = total > 0 ? (int) (done * 100 / total) : 0;
							// Only changes are reported, and 100 is held back until the file has
							// been moved.
							if (now != percent && now < 100) {
								percent = now;
								report(handler, now);
							}
						}
					} finally {
						out.close();
						in.close();
						connection.disconnect();
					}
					// A failed move takes the failure path, which deletes the .part file.
					if (!part.renameTo(new File(path))) {
						throw new IOException("cannot move the download to " + path);
					}
					report(handler, 100);
					// The installer is started on the main thread.
					main.post(new Runnable() {
						@Override
						public void run() {
							installApk(appContext, path);
						}
					});
				} catch (IOException e) {
					DKLog.getLogger("DKUtil").e("download failed: " + e);
					// The partial file is removed, so the next try starts clean.
					part.delete();
					// 0 after progress tells the handler the download failed.
					report(handler, 0);
					main.post(new Runnable() {
						@Override
						public void run() {
							DKToastUtil.show(appContext, appContext.getString(ResourceUtil
									.getStringId(appContext, "dk_helper_download_failed")));
						}
					});
				}
			}
		};
		downloadThread.start();
	}

	private static void report(Handler handler, int percent) {
		if (handler != null) {
			// Progress always comes as what 1, with the percentage under "present".
			Message msg = handler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putInt("present", percent);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The last download's thread (a thread never started before the first download).
	 */
	public static Thread getDownloadThread() {
		return downloadThread;
	}

	public static void copyText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
