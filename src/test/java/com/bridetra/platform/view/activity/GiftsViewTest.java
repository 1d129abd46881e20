/*
 * Tests the gifts screen against the local PlatformServer. openGifts adds one gift in state 0 and
 * one in state 1, opens VT_DeskToolsGiftsView and waits for the loading view to hide. Rows are
 * read through fresh adapter views. A click changes the state behind the adapter, so the test must
 * fetch the row again to see the change.
 */
package com.bridetra.platform.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.constant.ViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obverix.omlib.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class GiftsViewTest extends ScreenTestBase {

	private ListView list;

	private void openGifts() {
		// State 0 marks the new gift that gets the badge. State 1 is the old one.
		add(server.gifts, "{name: 'Starter pack', time: 'until 5.1', description: '10 left',"
				+ " price: 'gold x100', state: '0'}");
		add(server.gifts, "{name: 'Old pack', time: 'until 4.1', description: '0 left',"
				+ " price: 'gold x10', state: '1'}");
		open(ViewType.VT_DeskToolsGiftsView, null);
		View loading = find("dk_layout_progress_account");
		await(() -> !shown(loading));
		list = find("dk_gifts_list");
	}

	private <V extends View> V in(View row, String id) {
		return row.findViewById(ResourceUtil.getId(app, id));
	}

	/** Row i of the gifts (the list's header comes first). */
	private View row(int i) {
		return list.getAdapter().getView(i + 1, null, list);
	}

	@Test
	public void rowsExpandAndCollapseAndANewGiftHasItsBadge() {
		openGifts();
		// Two gifts plus the header row make 3 adapter items.
		assertEquals(3, list.getAdapter().getCount());
		// Opening the screen broadcasts a gift refresh.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.bridetra.ACTION_GIFT_REFRESH".equals(i.getAction())));
		View row = row(0);
		assertEquals("Starter pack", ((TextView) in(row, "dk_gifts_item_name")).getText().toString());
		// Only the state 0 gift shows the new sign.
		assertTrue(shown(in(row, "dk_gifts_item_new_sign")));
		assertFalse(shown(in(row(1), "dk_gifts_item_new_sign")));
		// A collapsed row shows 2 lines of content.
		assertEquals(2, ((TextView) in(row, "dk_gifts_item_content")).getMaxLines());

		in(row, "dk_gifts_item_content_layout").performClick();
		// The row is fetched again after the click, because the old view is not rebound.
		row = row(0);
		assertEquals(50, ((TextView) in(row, "dk_gifts_item_content")).getMaxLines());
		assertEquals(ResourceUtil.getDrawableId(app, "dk_gifts_lv_item_arrows_extend"), shadowOf(
				((ImageView) in(row, "dk_gifts_item_arrows")).getDrawable()).getCreatedFromResId());
		in(row, "dk_gifts_item_content_layout").performClick();
		assertEquals(2, ((TextView) in(row(0), "dk_gifts_item_content")).getMaxLines());
	}

	@Test
	public void openGoesThroughTheHelperAndAMissingHelperIsOffered() {
		openGifts();
		// With no helper installed, each row offers install with the server's text, and the tips
		// banner shows.
		Button install = in(row(0), "dk_gifts_item_button_install");
		assertTrue(shown(install));
		assertEquals(server.installText, install.getText().toString());
		assertFalse(shown(in(row(0), "dk_gifts_item_button_open")));
		assertTrue(shown(find("dk_gifts_tips")));
		container.finish();

		// server.gifts keeps the first two gifts, so row 0 is still the starter pack after this
		// second open.
		installHelper("1.0");
		openGifts();
		assertFalse(shown(find("dk_gifts_tips")));
		Button open = in(row(0), "dk_gifts_item_button_open");
		assertEquals("Open", open.getText().toString());
		// Open goes to the helper as a type 8 call whose JSON starts with an sid field.
		open.performClick();
		assertEquals(1, helperCalls.size());
		assertTrue(helperCalls.get(0).startsWith("8 {\"sid\":\""));
	}
}
