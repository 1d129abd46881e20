/*
 * Drives PackageHelper end to end against a local package server. It covers full downloads with a
 * progress notification and installer intent, pause and resume, removal with and without files,
 * and diff packages merged into an installed APK. It also covers failed downloads that are
 * resumed, restarted and removed, install checks on bad or missing files, and a space check on
 * resume. Status changes reach a listener registered in setUp, and callback results gather in a
 * synchronized list. Tests poll with await, which fails after 30 seconds, and tearDown removes
 * every download with its file.
 */
package com.bridetra.platform.download.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bridetra.platform.data.DownloadManagerFactory;
import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.download.PackageMark;
import com.bridetra.platform.download.PackageMode;
import com.bridetra.platform.download.listener.DownloadCallback;
import com.bridetra.platform.download.listener.PackageStatusListener;
import com.bridetra.platform.download.mode.DownloadItemInput;
import com.bridetra.platform.util.ContextHolder;
import com.bridetra.server.PackageServer;

import io.sigpipe.jbsdiff.Diff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
	private static final String GAME = "com.example.game";

	private Application app;
	private PackageServer server;
	private byte[] apk;
	/**
	 * Holds entries in the form downloadId:status. It is a plain ArrayList, so both the listener's
	 * writes and the reads in published lock on the list itself.
	 */
	private final List<String> statuses = new ArrayList<String>();
	/**
	 * Holds callback results in call order, as 'restart ok destPath failStatus' or 'resume ok
	 * status'. Tests compare whole strings, so this format must match their expected values.
	 */
	private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
	private final PackageStatusListener listener = mode -> {
		synchronized (statuses) {
			statuses.add(mode.downloadId + ":" + mode.status);
		}
	};
	private final DownloadCallback callback = new DownloadCallback() {
		@Override
		public void onRestartDownloadResult(String url, String destPath, boolean ok, Integer failStatus) {
			results.add("restart " + ok + " " + destPath + " " + failStatus);
		}

		@Override
		public void onResumeDownloadResult(String url, boolean ok, int status) {
			results.add("resume " + ok + " " + status);
		}
	};

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		ContextHolder.init(app);
		server = new PackageServer();
		// The app's own resource package, a real APK.
		apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
		// Registered before each test so no status change is missed, and removed in tearDown so an
		// earlier test's listener stops recording.
		PackageHelper.addPackageStatusListener(listener);
	}

	@After
	public void tearDown() {
		PackageHelper.removePackageStatusListener(listener);
		// Removes every download along with its file, so the tests that count downloads or find
		// them by URL start with none.
		for (DownloadItemOutput item : DownloadUtil.getAllDownloads(app)) {
			DownloadUtil.removeDownload(app, true, item.getDownloadId());
		}
		server.stop();
	}

	/**
	 * The gameId is 'game ' plus the version, and the merge tests look up the merge mode with it.
	 * For example, version '2' gives 'game 2'.
	 */
	private static DownloadItemInput input(String url, String version) {
		PackageMark mark = new PackageMark();
		mark.gameId = "game " + version;
		mark.packageName = GAME;
		mark.version = version;
		return new DownloadItemInput(url, mark);
	}

	/**
	 * Polls every 20 ms and fails with 'waiting for' plus what once 30 seconds have passed. An
	 * interrupt while sleeping becomes an AssertionError.
	 */
	private static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * True once the listener has recorded that status for that id; the order of statuses is not
	 * checked.
	 */
	private boolean published(long downloadId, int status) {
		synchronized (statuses) {
			return statuses.contains(downloadId + ":" + status);
		}
	}

	/**
	 * Returns the first download whose URL matches, or null if there is none.
	 */
	private DownloadItemOutput download(String url) {
		for (DownloadItemOutput item : DownloadUtil.getAllDownloads(app)) {
			if (item.getUrl().equals(url)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Serves data under name, downloads it with the given type and waits for success. For a full
	 * package it also waits for the installer intent, which removes that intent from the queue, so
	 * later installer checks see only newer ones.
	 */
	private DownloadItemOutput downloaded(String name, byte[] data, int type) {
		String url = server.put(name, data);
		PackageHelper.downloadGame(input(url, name), callback, type, false);
		await("download of " + url, () -> download(url) != null
				&& download(url).getStatus() == PackageMode.STATUS_SUCCESSFUL);
		if (type == PackageHelper.TYPE_FULL) {
			installer(new File(download(url).getDownloadDest()));
		}
		return download(url);
	}

	/** The installer intent for file, once its thread has started it. */
	private Intent installer(File file) {
		Intent[] intent = new Intent[1];
		// getNextStartedActivity removes each intent it returns, so the loop discards other
		// started activities until one views this file's path.
		await("installer of " + file, () -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null
				&& file.getPath().equals(intent[0].getData().getPath()));
		return intent[0];
	}

	private String toast() {
		// Each poll idles the main looper, so toasts posted to it get shown before the check.
		await("toast", () -> {
			shadowOf(Looper.getMainLooper()).idle();
			return ShadowToast.getTextOfLatestToast() != null;
		});
		return ShadowToast.getTextOfLatestToast();
	}

	private Notification notification() {
		List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		// With no notification posted yet, an empty Notification is returned, so callers can read
		// its extras without a null check.
		return all.isEmpty() ? new Notification() : all.get(all.size() - 1);
	}

	@Test
	public void downloadsAGameWithProgressInANotificationAndInstallsIt() throws IOException {
		// 300 ms per chunk keeps the download running long enough to see progress and the ongoing
		// notification.
		server.setChunkDelay(300);
		String url = server.put("game.apk", apk);
		PackageHelper.downloadGame(input(url, "1"), callback, PackageHelper.TYPE_FULL, false);
		await("progress", () -> download(url) != null && download(url).getCurrentBytes() > 0);
		File dest = new File(download(url).getDownloadDest());
		// The first result must be the start callback: ok true, the destination file and no fail
		// status.
		await("result", () -> !results.isEmpty());
		assertEquals("restart true " + dest + " null", results.get(0));
		// The file is named from the package name and version, e.g. com.example.game_1.apk.
		assertEquals(GAME + "_1.apk", dest.getName());
		await("progress notification", () -> notification().extras.getInt(Notification.EXTRA_PROGRESS) > 0);
		Notification notification = notification();
		assertEquals("Downloading 1 game(s)", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		Intent intent = installer(dest);
		long id = download(url).getDownloadId();
		assertTrue(published(id, PackageMode.STATUS_RUNNING));
		assertTrue(published(id, PackageMode.STATUS_SUCCESSFUL));
		assertArrayEquals(apk, Files.readAllBytes(dest.toPath()));
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// Once nothing is downloading, the notification text changes to the idle message.
		assertEquals("No game downloading", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The same URL again is no new download.
		PackageHelper.doDownload(input(url, "1"), callback, PackageHelper.TYPE_FULL, false);
		// Still one download, and no second result either, so the repeated URL reports nothing.
		assertEquals(1, DownloadUtil.getAllDownloads(app).size());
		assertEquals(1, results.size());
	}

	@Test
	public void pausesAndResumesWhereItStopped() throws IOException {
		// 128 KiB of patterned bytes, i * 31 cut to a byte, so a resumed file that skipped or
		// repeated a range would fail the final compare.
		byte[] data = new byte[128 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 31);
		}
		// 60 ms per chunk keeps the 128 KiB transfer slow enough to pause midway.
		server.setChunkDelay(60);
		String url = server.put("slow.apk", data);
		PackageHelper.downloadGame(input(url, "2"), callback, PackageHelper.TYPE_FULL, false);
		await("progress", () -> download(url) != null && download(url).getCurrentBytes() > 0);
		DownloadItemOutput item = download(url);
		PackageHelper.pauseDownloadGame(url);
		await("pause", () -> published(item.getDownloadId(), PackageMode.STATUS_PAUSED));
		// The same item object is polled for bytes and status below, so the download must update
		// it in place. It must carry the paused-by-user reason.
		assertEquals(Integer.valueOf(PackageMode.REASON_PAUSED_BY_USER), item.getReason());
		long stopped = item.getCurrentBytes();
		assertTrue(stopped < data.length);
		// After 300 ms the byte count must still equal the count at pause time, which shows the
		// transfer really stopped.
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertEquals(stopped, item.getCurrentBytes());

		server.setChunkDelay(0);
		PackageHelper.resumeDownloadGame(url, callback);
		await("finish", () -> item.getStatus() == PackageMode.STATUS_SUCCESSFUL);
		await("result", () -> results.size() == 2);
		// The second result comes from the resume, with ok true and status 4.
		assertEquals("resume true 4", results.get(1));
		// The whole file must match the served bytes, so the resume continued from where it
		// stopped.
		assertArrayEquals(data, Files.readAllBytes(new File(item.getDownloadDest()).toPath()));
	}

	@Test
	public void removesDownloadsWithOrWithoutTheirFiles() {
		DownloadItemOutput first = downloaded("a", apk, PackageHelper.TYPE_FULL);
		DownloadItemOutput second = downloaded("b", apk, PackageHelper.TYPE_FULL);
		// Removal with files must publish STATUS_NONE, drop the record and delete the file. The
		// last broadcast sent must be a download-changed one with added false.
		PackageHelper.removeDownloadGame(first.getDownloadId(), true);
		await("removal", () -> published(first.getDownloadId(), PackageMode.STATUS_NONE));
		assertNull(DownloadUtil.getDownloadInfo(app, first.getDownloadId()));
		assertFalse(new File(first.getDownloadDest()).exists());
		await("broadcast", () -> {
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			Intent last = sent.get(sent.size() - 1);
			return BroadcaseSender.ACTION_DOWNLOAD_CHANGED.equals(last.getAction())
					&& !last.getBooleanExtra("added", true);
		});

		// Removing through the manager with false keeps the file on disk. The test deletes that
		// file itself, because tearDown no longer finds this download.
		DownloadManagerFactory.getManager().removeDownloads(false, new long[] {second.getDownloadId()});
		assertNull(DownloadUtil.getDownloadInfo(app, second.getDownloadId()));
		assertTrue(new File(second.getDownloadDest()).exists());
		new File(second.getDownloadDest()).delete();
	}

	@Test
	public void mergesADiffPackageIntoTheInstalledOneAndInstallsTheResult() throws Exception {
		// XOR with 0x5a on bytes 100 to 1999 makes an older APK that differs from apk only in that
		// range. The shadow package manager then reports it as the installed game's source file.
		byte[] old = apk.clone();
		for (int i = 100; i < 2000; i++) {
			old[i] ^= 0x5a;
		}
		File installed = new File(app.getCacheDir(), "installed.apk");
		try (FileOutputStream out = new FileOutputStream(installed)) {
			out.write(old);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		info.applicationInfo.sourceDir = installed.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		// This bsdiff patch turns old into apk, and the server hands it out as the diff package.
		Diff.diff(old, apk, patch);

		DownloadItemOutput item = downloaded("2", patch.toByteArray(), PackageHelper.TYPE_DIFF);
		// The merged result must sit next to the downloaded patch, named from the package, the
		// version and '_full.apk'.
		File merged = new File(new File(item.getDownloadDest()).getParentFile(), GAME + "_2_full.apk");
		installer(merged);
		assertTrue(published(item.getDownloadId(), PackageMode.STATUS_MERGING));
		assertArrayEquals(apk, Files.readAllBytes(merged.toPath()));
		// Once merging is done, no merge mode may remain for 'game 2' and mergingSet must be
		// empty.
		assertNull(DownloadManagerFactory.getManager().getMergeMode("game 2"));
		assertTrue(PackageHelper.mergingSet.isEmpty());
	}

	@Test
	public void aDiffForAGameThatIsNotInstalledFailsToMerge() {
		// A 64-byte diff for a game that is not installed. Merging must publish FAILED, leave no
		// merge state and start no installer.
		DownloadItemOutput item = downloaded("3", new byte[64], PackageHelper.TYPE_DIFF);
		await("merge failure", () -> published(item.getDownloadId(), PackageMode.STATUS_FAILED));
		assertNull(DownloadManagerFactory.getManager().getMergeMode("game 3"));
		assertTrue(PackageHelper.mergingSet.isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void installsAPackageAndToastsAMissingOrDamagedFile() throws IOException {
		// A three-byte file must toast the damaged message, and a path with no file must toast the
		// deleted message. Neither may start an activity.
		File bad = new File(app.getCacheDir(), "bad.apk");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write(new byte[] {1, 2, 3});
		}
		PackageHelper.installApk(bad.getPath());
		assertEquals("The package file is damaged", toast());
		// Reset so that the next toast() waits for a new toast instead of returning the previous
		// one.
		ShadowToast.reset();
		PackageHelper.installApk(new File(app.getCacheDir(), "gone.apk").getPath());
		assertEquals("The package file was deleted", toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		File good = new File(app.getCacheDir(), "good.apk");
		try (FileOutputStream out = new FileOutputStream(good)) {
			out.write(apk);
		}
		PackageHelper.installApk(good.getPath());
		Intent intent = installer(good);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
		// activity.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void aFailedDownloadIsNotifiedResumedRestartedAndRemovedByUrl() {
		// The name is served with null content first, and the test expects the download to fail
		// with ERROR_HTTP and the failed notification text.
		String url = server.put("late.apk", null);
		PackageHelper.downloadGame(input(url, "4"), callback, PackageHelper.TYPE_FULL, false);
		await("failure", () -> download(url) != null && download(url).getStatus() == PackageMode.STATUS_FAILED);
		DownloadItemOutput failed = download(url);
		assertEquals(Integer.valueOf(PackageMode.ERROR_HTTP), failed.getReason());
		await("failed notification", () -> "1 game download(s) failed".equals(
				String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));

		// Asking for the same URL again goes on with the failed download.
		server.put("late.apk", apk);
		// Once real content is served, the same call continues the failed item in place. That item
		// reaches STATUS_SUCCESSFUL and opens the installer for its own file.
		PackageHelper.downloadGame(input(url, "4"), callback, PackageHelper.TYPE_FULL, false);
		installer(new File(failed.getDownloadDest()));
		assertEquals(PackageMode.STATUS_SUCCESSFUL, failed.getStatus());

		// A restart replaces the download, with a new id and the same file.
		PackageHelper.restartDownload(failed.getDownloadId(), input(url, "4"), callback);
		// The restarted download must open the installer for the same destination file as before.
		installer(new File(failed.getDownloadDest()));
		DownloadItemOutput restarted = download(url);
		// Three results have arrived by now, and the latest must be the restart's success with the
		// unchanged destination.
		await("result", () -> results.size() == 3);
		assertTrue(restarted.getDownloadId() != failed.getDownloadId());
		assertEquals("restart true " + failed.getDownloadDest() + " null", results.get(results.size() - 1));
		// checkSpace returns -1 when the size fits and ERROR_NO_SPACE when it does not, as for
		// Long.MAX_VALUE bytes.
		assertEquals(-1, PackageHelper.checkSpace(restarted.getTotalBytes()));
		assertEquals(PackageMode.ERROR_NO_SPACE, PackageHelper.checkSpace(Long.MAX_VALUE));

		// Removing by URL must publish STATUS_NONE for the restarted id and leave no downloads at
		// all.
		PackageHelper.removeDownloadGames(url);
		await("removal", () -> published(restarted.getDownloadId(), PackageMode.STATUS_NONE));
		assertTrue(DownloadUtil.getAllDownloads(app).isEmpty());
	}

	@Test
	public void aResumeByIdThatDoesNotFitLeavesTheDownloadStopped() {
		String url = server.put("big.apk", null);
		PackageHelper.downloadGame(input(url, "5"), callback, PackageHelper.TYPE_FULL, false);
		await("failure", () -> download(url) != null && download(url).getStatus() == PackageMode.STATUS_FAILED);
		DownloadItemOutput failed = download(url);
		server.put("big.apk", apk);
		// Setting the item's total size to Long.MAX_VALUE by reflection makes the resume's space
		// check fail.
		ReflectionHelpers.setField(failed, "totalBytes", Long.MAX_VALUE);
		PackageHelper.resumeDownloadGames(new long[] {failed.getDownloadId()}, callback);
		// The resume must report false with ERROR_NO_SPACE, and the item must stay FAILED.
		await("result", () -> results.contains("resume false " + PackageMode.ERROR_NO_SPACE));
		assertEquals(PackageMode.STATUS_FAILED, failed.getStatus());
	}
}
