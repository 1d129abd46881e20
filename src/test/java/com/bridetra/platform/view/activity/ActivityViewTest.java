/*
 * Tests the activity list screen against the local PlatformServer from ScreenTestBase. It covers
 * pages of 20, the empty and network-error states, row taps that go through the helper service and
 * depend on the login, and the helper banner's download and install. openList adds rows to
 * server.activities, opens the container on VT_DeskToolsActView and waits for the loading view to
 * hide before reading the list.
 */
package com.bridetra.platform.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.constant.ViewType;
import com.bridetra.platform.server.PlatformServer;
import com.bridetra.platform.ui.util.ActivityStateManager;
import com.bridetra.platform.util.DKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewTest extends ScreenTestBase {

	private ActivityView view;
	private ListView list;

	private void openList(int count) {
		for (int i = 1; i <= count; i++) {
			// Row 2 gets status 0 and every other row status 1, so rows can be told apart in the
			// tap tests.
			add(server.activities, "{id: '" + i + "', status: '" + (i == 2 ? 0 : 1)
					+ "', title: 'Event " + i + "', content: '<b>join</b>'}");
		}
		view = open(ViewType.VT_DeskToolsActView, null);
		View loading = find("dk_layout_progress_account");
		// The fetch answers off the main thread, so await keeps running the looper until the
		// loading view is gone.
		await(() -> !shown(loading));
		list = find("dk_activity_list");
	}

	private void tapRow(int position) {
		// The adapter's own view for the position is passed as the clicked view, and the position
		// is also used as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void listShowsPagesOfTwentyAndLoadsTheNextAtTheListEnd() {
		openList(25);
		// 25 rows exist on the server, but the first page shows 20.
		assertEquals(20, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Event 4", ((TextView) row.findViewById(
				obverix.omlib.ResourceUtil.getId(app, "bd_activity_lv_title"))).getText().toString());
		assertEquals("join", ((TextView) row.findViewById(
				obverix.omlib.ResourceUtil.getId(app, "bd_activity_lv_content"))).getText().toString());
		assertEquals(server.bannerText, ((TextView) find("dk_act_tips_text")).getText().toString());
		assertTrue(shown(find("dk_act_tips")));
		// Selecting the last row of the page loads the next page, and the list grows to all 25.
		list.setSelection(19);
		await(() -> list.getAdapter().getCount() == 25);
	}

	@Test
	public void emptyPageShowsTheEmptyStateAndAFailedLoadRetries() throws Exception {
		openList(0);
		assertTrue(shown(find("dk_act_not_exist")));
		assertFalse(shown(find("dk_activity_list")));
		// The screen is finished before the same test opens a new one.
		container.finish();

		// The old port is kept, so the restarted server can be reached at the address the screen
		// already uses.
		int port = Uri.parse(server.url()).getPort();
		server.close();
		open(ViewType.VT_DeskToolsActView, null);
		View error = find("dk_layout_net_work_error");
		await(() -> shown(error));
		// Set before PlatformServer.start(), so the new server listens on the old port.
		System.setProperty("bridetra.server.port", String.valueOf(port));
		try (PlatformServer again = PlatformServer.start()) {
			add(again.activities, "{id: '1', status: '1', title: 'Back', content: ''}");
			find("dk_btn_customer_retry").performClick();
			// The error view hides as soon as retry is clicked, before the server has answered.
			assertFalse(shown(error));
			ListView list = find("dk_activity_list");
			// This list is a local variable that shadows the field, looked up in the reopened
			// screen.
			await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		} finally {
			System.clearProperty("bridetra.server.port");
		}
	}

	@Test
	public void itemActionChecksTheLoginAndTheHelperFirst() {
		openList(2);
		tapRow(0);
		// No helper is installed, so the tap shows the install dialog instead of calling the
		// helper.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(obverix.omlib.ResourceUtil.getStringId(app,
				"dk_dialog_install_content_msg")), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		container.finish();

		installHelper("1.0");
		// server.activities still holds the two rows from the first open, so this list also has
		// two rows.
		openList(0);
		tapRow(0);
		tapRow(1);
		// Only row 0, with status 1, reaches the helper, as type 2 with its id. Row 1 has status 0
		// and sends nothing.
		assertEquals(Arrays.asList("2 {\"id\":\"1\"}"), helperCalls);
		// The gifts entry sends the helper a type 8 call whose JSON starts with a key field.
		find("dk_gifts_layout").performClick();
		assertTrue(helperCalls.get(1).startsWith("8 {\"key\":"));

		// As a guest, a row tap sends the visitor update broadcast and finishes the container.
		signIn(true);
		tapRow(0);
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.bridetra.ACTION_VISITOR_UPDATE".equals(i.getAction())));
		assertTrue(container.isFinishing());
	}

	@Test
	public void aScreenLeftToLogInIsReportedClosedWhenClosedAfterTheLogin() {
		openList(0);
		signIn(true);
		find("dk_gifts_layout").performClick();
		// The first pause and resume stand for leaving the screen to log in and coming back. The
		// destroy after it must leave the state manager's closed flag set.
		controller.pause().resume();
		controller.pause().stop().destroy();
		assertTrue(ReflectionHelpers.<Boolean>getField(ActivityStateManager.getInstance(), "closed"));
	}

	@Test
	public void bannerDownloadsTheHelperInstallsItAndGoesOnceItIsInstalled() throws Exception {
		// A 300000-byte body filled with 7s, so the saved file can be compared byte for byte with
		// what the server sent.
		server.helperApk = new byte[300000];
		Arrays.fill(server.helperApk, (byte) 7);
		openList(1);
		find("dk_act_tips").performClick();
		assertEquals(app.getString(obverix.omlib.ResourceUtil.getStringId(app,
				"dk_toast_down_text")), ShadowToast.getTextOfLatestToast());
		// When the download reaches 100, the progress bar is hidden and the tips container is
		// shown again.
		await(() -> view.downloadProgress == 100);
		assertTrue(shown(view.tipsContainer));
		assertFalse(shown(view.downloadProgressBar));
		// Running the looper lets the posted install step start its activity.
		idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is offered through a content URI whose authority is the app package name plus
		// ".dkapk".
		assertEquals("content://" + app.getPackageName() + ".dkapk/dk_helper.apk",
				install.getData().toString());
		assertArrayEquals(server.helperApk, Files.readAllBytes(Paths.get(DKUtil.getDownloadPath())));

		installHelper("1.0");
		// The package-added broadcast for the helper hides the banner.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + HELPER)));
		idle();
		assertFalse(shown(find("dk_act_tips")));
	}
}
