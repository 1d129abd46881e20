/*
 * Tests the message screen against the local PlatformServer: paging with a footer, the detail
 * screen, and the action button whose effect depends on each message's type. message() adds a
 * server entry with link m<id> and status 1 for unread or 2 for read. tap() and act() first move
 * the clock one second forward, past the tap guard. unreadBroadcasts() collects the unreadCount of
 * each message-refresh broadcast, or -1 when the extra is missing. Back presses go from web view
 * to detail, then to the list, then finish the container.
 */
package com.bridetra.platform.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.constant.ViewType;
import com.bridetra.platform.ui.entity.ListResponse;
import com.bridetra.platform.ui.entity.RewardEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import obverix.omlib.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class MessageViewTest extends ScreenTestBase {

	private MessageView view;
	private ListView list;

	private void message(int id, int type, boolean unread) {
		add(server.messages, "{id: '" + id + "', title: 'Title " + id + "', date: '5.1',"
				+ " content: 'Text', source: '100% fun', link: 'http://127.0.0.1/m" + id + "',"
				+ " type: " + type + ", status: '" + (unread ? 1 : 2) + "'}");
	}

	private void openList() {
		view = open(ViewType.VT_DeskToolsMessageView, null);
		View loading = find("dk_layout_progress_account");
		await(() -> !shown(loading));
		list = find("dk_message_list");
	}

	/** Taps row i after the tap guard's interval. */
	private void tap(int i) {
		// One second is longer than ClickGuard's 500 ms interval, so repeated taps are not
		// dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private void act() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		find("dk_message_content_bt_canclick").performClick();
	}

	private JsonObject onServer(int i) {
		return server.messages.get(i).getAsJsonObject();
	}

	private String text(String id) {
		return ((TextView) find(id)).getText().toString();
	}

	private List<Integer> unreadBroadcasts() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.bridetra.ACTION_MESSAGE_REFRESH".equals(i.getAction()))
				.map(i -> i.getIntExtra("unreadCount", -1)).collect(Collectors.toList());
	}

	@Test
	public void listShowsTheMessagesAndLoadsMoreUntilNoneAreLeft() {
		for (int i = 1; i <= 25; i++) {
			// Message 1 is type 1 and the rest are type 5. Messages 1 and 2 are unread.
			message(i, i == 1 ? 1 : 5, i <= 2);
		}
		openList();
		// 20 messages plus a footer that cannot be selected make 21 items.
		assertEquals(21, list.getAdapter().getCount());
		assertFalse(list.getAdapter().isEnabled(20));
		View row = list.getAdapter().getView(0, null, list);
		// The type 1 row shows the operation hint image.
		assertEquals(ResourceUtil.getDrawableId(app, "dk_message_operation_hint"), shadowOf(
				row.findViewById(ResourceUtil.getId(app, "dk_message_item_iv")).getBackground())
				.getCreatedFromResId());

		// The listener is read from AbsListView's private field and driven by hand.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// first 12 + visible 9 = total 21 reaches the footer, and the idle state after it loads
		// the last 5 messages.
		scroll.onScroll(list, 12, 9, 21);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> view.messageList.size() == 25);
		// 17 + 9 = 26 reaches the end again. The server has none left, so the toast appears and
		// the footer is removed.
		scroll.onScroll(list, 17, 9, 26);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		await(() -> "No more messages.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getFooterViewsCount());

		// A page without its messages list changes nothing.
		new ListLoadCallback(view).onData(12, new Gson().fromJson("{lastId: '25'}",
				ListResponse.class), 0);
		// The page passed to onData had a lastId but no messages list, and the data stayed the
		// same.
		assertEquals(25, view.messageList.size());
	}

	@Test
	public void detailMarksReadAndItsActionsRunByType() {
		// One message per action type: 5 opens a web view, 8 is a claim, 3 calls the helper, 7
		// copies the link. The states of 11 and 14 are set on the server further down.
		message(1, 5, true);
		message(2, 8, true);
		message(3, 11, false);
		message(4, 14, false);
		message(5, 3, false);
		message(6, 7, false);
		installHelper("1.0");
		openList();
		// Row 1 is message 2, the type 8 claim.
		tap(1);
		assertEquals("Title 2", text("dk_message_content_title"));
		assertEquals("Source: 100% fun", text("dk_messge_source"));
		assertEquals("Claim", text("dk_message_content_bt_canclick"));
		// Opening a detail marks the message read on the server, status 2.
		await(() -> "2".equals(onServer(1).get("status").getAsString()));
		act();
		await(() -> "Claimed.".equals(ShadowToast.getTextOfLatestToast()));
		// A successful claim changes the type to 9 on the server and in the screen's list, and
		// swaps in the button that cannot be clicked.
		assertEquals(9, onServer(1).get("type").getAsInt());
		assertEquals(9, view.messageList.get(1).getType());
		assertTrue(shown(find("dk_message_content_bt_noclick")));

		// With types 12 and 16 set on the server, the claims below are answered as already claimed
		// and as expired.
		onServer(2).addProperty("type", 12);
		onServer(3).addProperty("type", 16);
		container.onBackPressed();
		tap(2);
		act();
		await(() -> "Already claimed.".equals(ShadowToast.getTextOfLatestToast()));
		container.onBackPressed();
		tap(3);
		act();
		await(() -> "This reward has expired.".equals(ShadowToast.getTextOfLatestToast()));

		container.onBackPressed();
		tap(4);
		act();
		// Type 3 hands the link to the helper as a type 2 call. Its slashes arrive escaped as \/.
		assertEquals(List.of("2 {\"link\":\"http:\\/\\/127.0.0.1\\/m5\"}"), helperCalls);
		container.onBackPressed();
		// Type 7 copies the link to the clipboard.
		tap(5);
		act();
		assertEquals("http://127.0.0.1/m6", ((ClipboardManager) app.getSystemService(
				Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

		container.onBackPressed();
		assertTrue(shown(list));
		tap(0);
		act();
		RelativeLayout layout = find("dk_message_layout");
		// The web view is added as the last child of the message layout.
		WebView web = (WebView) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals("http://127.0.0.1/m1", shadowOf(web).getLastLoadedUrl());
		container.onBackPressed();
		assertTrue(shown(find("dk_message_detail")));
		container.onBackPressed();
		assertTrue(shown(list));
		// From the list, back finishes the container.
		container.onBackPressed();
		assertTrue(container.isFinishing());
	}

	@Test
	public void closingTellsTheUnreadCountUnlessOneMessageWasOpened() {
		message(1, 1, true);
		message(2, 1, true);
		openList();
		// Opening one of the two unread messages leaves 1 unread, and closing broadcasts that
		// count.
		tap(0);
		controller.pause().stop().destroy();
		assertEquals(List.of(1), unreadBroadcasts());

		// Converting the server entry to a RewardEntity and passing it as the screen's argument
		// opens its detail directly, with no list.
		RewardEntity pushed = new Gson().fromJson(onServer(1), RewardEntity.class);
		open(ViewType.VT_DeskToolsMessageView, pushed);
		assertEquals("Title 2", text("dk_message_content_title"));
		await(() -> "2".equals(onServer(1).get("status").getAsString()));
		// Without the list, back from the detail finishes the container at once.
		container.onBackPressed();
		assertTrue(container.isFinishing());
		controller.pause().stop().destroy();
		// Still just the one earlier broadcast: closing after a single pushed message sends none.
		assertEquals(List.of(1), unreadBroadcasts());
	}

	@Test
	public void anExpiredSessionShowsTheSessionDialog() {
		// With the SDK's static access token cleared, the screen's request fails and it shows the
		// session dialog.
		ReflectionHelpers.setStaticField(BDGameSDK.class, "accessToken", null);
		open(ViewType.VT_DeskToolsMessageView, null);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(ResourceUtil.getStringId(app, "dk_dialog_session_msg")),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
