/*
 * Builds each platform list adapter from JSON parsed with Gson and renders its rows into a
 * ListView parent, passing no convertView. It then checks their text, visibility, colour,
 * clipboard copies and toasts. The first test covers the charge-card, number-box, notice, FAQ,
 * point and page adapters. The second covers the prize-card adapter's Go button: it shows an
 * install prompt while no helper package is present, and once a user service exists it passes the
 * card to that service as JSON. Views are found through ResourceUtil by resource name, so each id
 * used must exist in the app's resources.
 */
package com.bridetra.platform.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.game.helper.ex.uservice.DKUserService;
import com.bridetra.platform.bean.NoticeItem;
import com.bridetra.platform.model.ChargeCardInfo;
import com.bridetra.platform.model.FaqItem;
import com.bridetra.platform.model.NumberBoxItem;
import com.bridetra.platform.model.PointRecord;
import com.bridetra.platform.model.PrizeCard;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.view.user.UserView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obverix.omlib.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own activity and
	 * parent list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ListView parent = new ListView(activity);

	/**
	 * TypeToken.getParameterized builds the ArrayList<type> type at runtime, which a class literal
	 * cannot express. With it, Gson fills the list with instances of type instead of generic maps.
	 */
	private static <T> ArrayList<T> list(String json, Class<T> type) {
		return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
	}

	private View row(BaseAdapter adapter, int position) {
		return adapter.getView(position, null, parent);
	}

	private TextView text(View row, String id) {
		return row.findViewById(ResourceUtil.getId(activity, id));
	}

	/**
	 * Reads the text of the primary clip's first item, so it throws if nothing was ever copied.
	 */
	private String clip() {
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachListShowsItsRowsAndCopiesItsCodes() {
		// The number is given as ' 1234 ' but the clip must read '1234', so a long click is
		// expected to copy it without the surrounding spaces.
		View row = row(new ChargeCardAdapter(activity, list("[{date: '5.1', value: '10',"
				+ " number: ' 1234 ', password: '9876', type: 'phone'}]", ChargeCardInfo.class)), 0);
		assertEquals("phone", text(row, "tv_chargecardtype").getText().toString());
		text(row, "tv_chargecard_number").performLongClick();
		assertEquals("1234", clip());
		text(row, "tv_chargecardpassword").performLongClick();
		assertEquals("9876", clip());

		// As with the charge card, the number 'AB-1 ' must be copied as 'AB-1'. The value and
		// content must show with their fixed prefix and suffix text.
		NumberBoxAdapter box = new NumberBoxAdapter(activity, list("[{title: 'Pack', number:"
				+ " 'AB-1 ', value: '10', content: 'gold'}]", NumberBoxItem.class));
		row = row(box, 0);
		assertEquals("10元", text(row, "tv_gamebox_value").getText().toString());
		assertEquals("礼包内容：gold", text(row, "tv_numberbox_content").getText().toString());
		row.findViewById(ResourceUtil.getId(activity, "btn_gamenumberbox_copy")).performClick();
		assertEquals("AB-1", clip());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

		// The first title holds HTML bold tags and must show as plain 'A'. Only the first row
		// shows the new marker; the second row's marker is not visible.
		ErrorNoticeAdapter notices = new ErrorNoticeAdapter(activity, list("[{title: '<b>A</b>',"
				+ " time: '1', text: 'x'}, {title: 'B', time: '2', text: 'y'}]", NoticeItem.class));
		assertEquals("A", text(row(notices, 0), "bd_errornotice_tv_title").getText().toString());
		assertTrue(row(notices, 0).findViewById(ResourceUtil.getId(activity,
				"bd_errornotice_iv_new")).getVisibility() == View.VISIBLE);
		assertFalse(row(notices, 1).findViewById(ResourceUtil.getId(activity,
				"bd_errornotice_iv_new")).getVisibility() == View.VISIBLE);

		// The index view counts from one, so position 1 shows '2'.
		FaqAdapter faq = new FaqAdapter(activity, list("[{question: 'Q1', answer: 'A1'},"
				+ " {question: 'Q2', answer: 'A2'}]", FaqItem.class));
		assertEquals("2", text(row(faq, 1), "textView_index").getText().toString());
		assertEquals("A2", text(row(faq, 1), "tv_introduce_answer").getText().toString());

		// incomeFlag '1' must give a plus sign and the green colour #67b64b, and '0' a minus sign.
		// The second row has the same time as the first, and its title row must be GONE.
		PointAdapter points = new PointAdapter(activity, list("[{time: 'May', incomeFlag: '1',"
				+ " amount: '50'}, {time: 'May', incomeFlag: '0', amount: '5'}]", PointRecord.class));
		TextView amount = text(row(points, 0), "lv_point_amount");
		assertEquals("+50积分", amount.getText().toString());
		assertEquals(Color.parseColor("#67b64b"), amount.getCurrentTextColor());
		row = row(points, 1);
		assertEquals("-5积分", text(row, "lv_point_amount").getText().toString());
		assertEquals(View.GONE, row.findViewById(ResourceUtil.getId(activity,
				"lv_point_rl_title")).getVisibility());

		// instantiateItem must add the view for the given position to the pager and return it.
		// destroyItem must take it out again, leaving the pager empty.
		View page = new View(activity);
		ViewPager pager = new ViewPager(activity);
		PageListAdapter pages = new PageListAdapter(Arrays.asList(new View(activity), page),
				activity);
		assertEquals(page, pages.instantiateItem(pager, 1));
		assertEquals(page, pager.getChildAt(0));
		pages.destroyItem(pager, 1, page);
		assertEquals(0, pager.getChildCount());
	}

	@Test
	public void prizeCardGoOffersTheHelperOrSendsThePresentThroughIt() {
		Activity container = Robolectric.buildActivity(DKContainerActivity.class).setup().get();
		BDGameSDK.login((code, desc, data) -> { });
		k.a().d(activity, (code, desc, data) -> { });
		// The second card has only state '0', and its Go button must be INVISIBLE. The first card
		// has state '1' and a date range, which must read as start, the separator text, then end.
		String cards = "[{title: 'Card', startTime: '5.1', endTime: '6.1', state: '1',"
				+ " cardId: '7', cardCode: 'c'}, {state: '0'}]";
		PrizeCardAdapter adapter = new PrizeCardAdapter(container, list(cards, PrizeCard.class),
				null, "key", null);
		View row = row(adapter, 0);
		assertEquals("5.1至6.1", text(row, "tv_valuetime").getText().toString());
		assertEquals(View.INVISIBLE, row(adapter, 1).findViewById(ResourceUtil.getId(activity,
				"btn_goprize")).getVisibility());
		View go = row.findViewById(ResourceUtil.getId(activity, "btn_goprize"));
		go.performClick();
		// With no helper package installed, clicking Go must open an alert dialog whose message is
		// the install prompt string.
		assertEquals(container.getString(ResourceUtil.getStringId(activity,
				"dk_dialog_install_content_msg")), shadowOf(ShadowAlertDialog
				.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// Registers a helper package at version 2.0 with the shadow package manager and sets
		// UserView.helperVersion to 1.0. The clicks that follow run with a helper present whose
		// version is newer than that value.
		PackageInfo helper = new PackageInfo();
		helper.packageName = "com.bridetra.game.helper";
		helper.versionName = "2.0";
		shadowOf(activity.getPackageManager()).installPackage(helper);
		UserView.helperVersion = "1.0";
		// Without a service, and without a user centre to ask for one, Go sends nothing.
		go.performClick();

		List<String> calls = new ArrayList<>();
		// Records each execute call as the type, a space and the data, and returns 0.
		DKUserService service = new DKUserService() {
			@Override
			public int execute(int type, String data) {
				calls.add(type + " " + data);
				return 0;
			}

			@Override
			public IBinder asBinder() {
				return null;
			}
		};
		// A second adapter now wraps a UserView built on the recording service. One click on the
		// first card's Go must make exactly one call of type 1. Its JSON must hold type 2, the
		// card's id and code, its title and flag 0.
		adapter = new PrizeCardAdapter(container, list(cards, PrizeCard.class), null, "key",
				new UserView(service));
		row(adapter, 0).findViewById(ResourceUtil.getId(activity, "btn_goprize")).performClick();
		assertEquals(Arrays.asList("1 {\"type\":2,\"id\":\"7\",\"code\":\"c\",\"title\":"
				+ "\"Card\",\"flag\":0}"), calls);
	}
}
