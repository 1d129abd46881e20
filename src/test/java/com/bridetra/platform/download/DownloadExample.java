/*
 * Serves the app's packaged resources as a game package and starts a download through the
 * platform's download manager with 300 ms chunks. It waits for the first bytes and the
 * notification, then pauses. Next it removes the delay and resumes, waiting until the installer
 * activity is started. A status listener prints every package status change and keeps the latest
 * one in a one-element array, which the waits poll from the test thread.
 */
package com.bridetra.platform.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.download.utils.PackageHelper;
import com.bridetra.platform.util.ContextHolder;
import com.bridetra.server.PackageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Downloads a game package from the package server through the platform's download manager,
 * pauses and resumes it, and prints each status, the notification and the installer it opens:
 * mvn -q test -Dtest=DownloadExample
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Set up before any download call; the download helpers used below are given no context.
		ContextHolder.init(app);
		PackageServer server = new PackageServer();
		// A 300 ms delay per chunk keeps the transfer running long enough to see progress and
		// pause it midway.
		server.setChunkDelay(300);
		String url = server.put("game.apk", Files.readAllBytes(new File("target/resources.ap_").toPath()));
		// A one-element array lets the listener lambda write the status, since lambdas capture
		// only effectively final locals.
		int[] status = new int[1];
		PackageHelper.addPackageStatusListener(mode -> {
			status[0] = mode.status;
			System.out.println("status " + mode.status + (mode.reason != null ? " reason " + mode.reason : "")
					+ ": " + mode.title + " " + mode.currentSize + "/" + mode.totalSize + " bytes");
		});
		NotificationManager manager = app.getSystemService(NotificationManager.class);

		DKPlatform.getInstance().getDownloadManager().startDownloadGame("com.example.game", "Example Game",
				null, "1.0", url, null);
		// Waits until a notification is posted and the download has some bytes. get(0) relies on
		// this being the only download.
		waitFor(() -> shadowOf(manager).size() > 0 && DownloadUtil.getAllDownloads(app).get(0).getCurrentBytes() > 0);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		System.out.println("notification: " + notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
		PackageHelper.pauseDownloadGame(url);
		waitFor(() -> status[0] == PackageMode.STATUS_PAUSED);
		// Without the chunk delay, the resumed download finishes quickly.
		server.setChunkDelay(0);
		PackageHelper.resumeDownloadGame(url, null);

		Intent[] installer = new Intent[1];
		waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		System.out.println("installer: " + installer[0]);
		server.stop();
	}

	/**
	 * Polls up to 1000 times at 20 ms intervals, about 20 seconds in all. On timeout it returns
	 * without failing, so a later step is where the failure shows.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
	}
}
