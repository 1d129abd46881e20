/*
 * Fills the platform server with one activity, one gift pack and one message, then logs in. It
 * then opens the container activity once for each of three desk-tools view types and prints the
 * header and every row title it shows. All three screens run inside the try block, so they load
 * their lists while the server is up. For each type, show builds a container through its full
 * lifecycle and polls the main looper until the list has an adapter. It then reads each row
 * through that adapter and tears the activity down before the next type opens.
 */
package com.bridetra.platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.constant.ViewType;
import com.bridetra.platform.server.PlatformServer;
import com.bridetra.platform.ui.DKContainerActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import obverix.omlib.ResourceUtil;

/**
 * Opens the platform's activities, gifts and message centre against the platform server
 * stand-in and prints what each shows: mvn -q test -Dtest=ScreensExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensExample {

	@Test
	public void run() throws Exception {
		// try-with-resources closes the server once all three screens are done, so every show call
		// has to stay inside this block.
		try (PlatformServer server = PlatformServer.start()) {
			server.activities.add(JsonParser.parseString(
					"{id: '1', status: '1', title: 'Spring event', content: 'Log in 3 days'}"));
			server.gifts.add(JsonParser.parseString(
					"{name: 'Starter pack', price: 'gold x100', state: '0'}"));
			server.messages.add(JsonParser.parseString("{id: '1', title: 'Welcome',"
					+ " content: 'A gift waits', type: 8, status: '1'}"));
			System.out.println("platform server at " + server.url());
			// The login and the next call both run before any screen opens, and their callbacks
			// ignore what they receive.
			BDGameSDK.login((code, desc, data) -> { });
			k.a().d(RuntimeEnvironment.getApplication(), (code, desc, data) -> { });

			show(ViewType.VT_DeskToolsActView, "dk_activity_list", "bd_activity_lv_title");
			show(ViewType.VT_DeskToolsGiftsView, "dk_gifts_list", "dk_gifts_item_name");
			show(ViewType.VT_DeskToolsMessageView, "dk_message_list", "dk_message_item_title");
		}
	}

	/**
	 * The list and the row's title view are looked up by resource name, so the names passed in
	 * must match ids in the app's layouts.
	 */
	private static void show(ViewType type, String list, String title) throws Exception {
		ActivityController<DKContainerActivity> controller = Robolectric.buildActivity(
				DKContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
						DKContainerActivity.class).putExtra(DKContainerActivity.EXTRA_VIEW_TYPE,
								type)).setup();
		DKContainerActivity container = controller.get();
		ListView rows = container.findViewById(ResourceUtil.getId(container, list));
		// Polls at most 300 times, sleeping 10 ms and then draining the main looper each time, so
		// it waits about three seconds at most. If no adapter arrives, getAdapter() stays null and
		// the row loop below throws a NullPointerException.
		for (int i = 0; i < 300 && rows.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		TextView header = container.findViewById(ResourceUtil.getId(container, "dk_tv_title"));
		System.out.println(type + ": \"" + header.getText() + "\"");
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			View row = rows.getAdapter().getView(i, null, rows);
			TextView text = row.findViewById(ResourceUtil.getId(container, title));
			// Rows that lack the given title view are skipped rather than failing the run.
			if (text != null) {
				System.out.println("  row: " + text.getText());
			}
		}
		// Pause, stop and destroy end this container, so the next view type starts in a new one.
		controller.pause().stop().destroy();
	}
}
