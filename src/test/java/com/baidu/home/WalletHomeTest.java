/*
 * Tests the wallet home page built from WalletData.CONFIG. The checks cover asset values and
 * badges, the banner and service sections, click routing by item type, click records in
 * preferences, closed banners, and dots that follow the banner pager. They also cover how a change
 * of user and the per-user config cache decide what is shown. Each test opens a fresh activity
 * through open, and the helpers find views by resource name.
 */
package com.baidu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.home.cache.HomeStore;
import com.baidu.home.ui.widget.FocusImageViewGroup;
import com.baidu.home.ui.widget.GridLayout;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null config opens the page without a config extra, leaving it to the cache.
     */
    private WalletHomeActivityVip open(String config) {
        return Robolectric.buildActivity(WalletHomeActivityVip.class, WalletData.intent(app, config))
                .setup().get();
    }

    private static ViewGroup section(WalletHomeActivityVip a, String name) {
        return (ViewGroup) a.findViewById(ResUtils.id(a, name));
    }

    private static View child(View parent, String name) {
        return parent.findViewById(ResUtils.id(parent.getContext(), name));
    }

    private static String asset(WalletHomeActivityVip a, String cell) {
        return ((TextView) child(section(a, cell), "wallet_home_asset_value_bg")).getText().toString();
    }

    private static LinearLayout dots(View banner) {
        return (LinearLayout) child(banner, "wallet_home_banner_indicators");
    }

    /**
     * Returns the index of the selected dot, or -1 when none is selected; the inner assert fails
     * as soon as a second dot is selected too.
     */
    private static int selectedDot(LinearLayout dots) {
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).isSelected()) {
                assertEquals("one dot selected", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    @Test
    public void rendersSectionsFromConfig() {
        WalletHomeActivityVip a = open(WalletData.CONFIG);
        assertEquals("12.50", asset(a, "wallet_home_asset_balance"));
        // The bank card cell shows bind_card_num, 2, while the other cells show the preformatted
        // fields can_amount3, coupon_count3 and transation_count3.
        assertEquals("2", asset(a, "wallet_home_asset_bankcard"));
        assertEquals("3张", asset(a, "wallet_home_asset_discount"));
        assertEquals("5笔", asset(a, "wallet_home_asset_history"));
        assertEquals("余额", ((TextView) child(section(a, "wallet_home_asset_balance"),
                "wallet_home_asset_title")).getText().toString());
        // the balance came after the last click: its badge shows
        assertEquals(View.VISIBLE, child(section(a, "wallet_home_asset_balance"), "wallet_asset_new").getVisibility());
        assertEquals(View.GONE, child(section(a, "wallet_home_asset_bankcard"), "wallet_asset_new").getVisibility());
        assertEquals(View.GONE, child(a.getWindow().getDecorView(), "wallet_home_login").getVisibility());

        ViewGroup top = section(a, "wallet_home_banner_section");
        // The first child is the banner of the group_pos 0 group, with three slides and so three
        // dots; the second is the grid of the three paycode items.
        assertEquals(3, top.getChildCount());
        assertEquals(3, dots(top.getChildAt(0)).getChildCount());
        assertEquals(3, ((GridLayout) top.getChildAt(1)).getChildCount());

        ViewGroup services = section(a, "wallet_home_service_section");
        assertEquals(4, services.getChildCount());
        GridLayout first = (GridLayout) services.getChildAt(0);
        // With four columns, five items take two rows: 2 × 4 = 8 cells, so cells 5 to 7 are blank
        // fillers.
        assertEquals("5 items padded to 2 rows", 8, first.getChildCount());
        assertEquals(4, ((GridLayout) services.getChildAt(1)).getChildCount());
        // Cell 2, the item with has_corner "-1", shows its new badge, while cell 0 has none.
        assertEquals(View.VISIBLE, child(first.getChildAt(2), "wallet_service_new").getVisibility());
        assertEquals(View.GONE, child(first.getChildAt(0), "wallet_service_new").getVisibility());
        // Cell 7 is a filler, so its label is gone.
        assertEquals(View.GONE, child(first.getChildAt(7), "wallet_service_type").getVisibility());
        // The fourth child is the banner of the group_pos 2 group, with two slides and so two
        // dots.
        assertEquals(2, dots(services.getChildAt(3)).getChildCount());
    }

    @Test
    public void assetsShowZerosLoggedOutAndStarsWhenHidden() {
        // Setting is_login to "0" shows zeros for the asset values and brings back the login
        // button.
        WalletHomeActivityVip a = open(WalletData.CONFIG.replace("\"is_login\":\"1\"", "\"is_login\":\"0\""));
        assertEquals("0", asset(a, "wallet_home_asset_balance"));
        assertEquals("0", asset(a, "wallet_home_asset_history"));
        assertEquals(View.VISIBLE, child(a.getWindow().getDecorView(), "wallet_home_login").getVisibility());

        // asset_hidden in the account preferences masks the values as four stars, while the
        // balance badge still shows.
        app.getSharedPreferences(AccountManager.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("asset_hidden", true).commit();
        a = open(WalletData.CONFIG);
        assertEquals("****", asset(a, "wallet_home_asset_bankcard"));
        assertEquals(View.VISIBLE, child(section(a, "wallet_home_asset_balance"), "wallet_asset_new").getVisibility());
    }

    @Test
    public void itemClickRoutesByType() {
        WalletHomeActivityVip a = open(WalletData.CONFIG);
        GridLayout grid = (GridLayout) section(a, "wallet_home_service_section").getChildAt(0);

        // Cell 0 is type 1, so it opens the in-app web activity with its link as jump_url; cell 1,
        // type 2, goes to an outside ACTION_VIEW.
        grid.getChildAt(0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/web", web.getStringExtra("jump_url"));

        grid.getChildAt(1).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/page", page.getDataString());

        grid.getChildAt(2).performClick();
        grid.getChildAt(3).performClick();
        assertNull("a wallet service or no link opens no page", shadowOf(a).getNextStartedActivity());
        // Clicks are counted per item name under item_click_ in the wallet_home preferences: one
        // for the service item, none for the item without a link.
        assertEquals(1, clicks("服务"));
        assertEquals(0, clicks("无链接"));

        // With no active network, a page click starts nothing and shows the no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(ResUtils.getString(a, "ebpay_no_network"), ShadowToast.getTextOfLatestToast());
    }

    private int clicks(String name) {
        return app.getSharedPreferences("wallet_home", Context.MODE_PRIVATE).getInt("item_click_" + name, 0);
    }

    @Test
    public void assetClickClearsItsRedDot() {
        WalletHomeActivityVip a = open(WalletData.CONFIG);
        section(a, "wallet_home_asset_balance").performClick();
        section(a, "wallet_home_asset_discount").performClick();
        // Clicking an asset stores the config's time for it: the balance's recv_create_time as the
        // number 200, the coupon's coupon_time as the text "300".
        assertEquals(200, HomeStore.getBalanceClickTime(a));
        assertEquals("300", HomeStore.getCouponClickTime(a));
        a = open(WalletData.CONFIG);
        // Reopened with the same config, the balance time no longer comes after the stored click
        // time of 200, so its badge is gone.
        assertEquals(View.GONE, child(section(a, "wallet_home_asset_balance"), "wallet_asset_new").getVisibility());
    }

    @Test
    public void closedBannersStayClosed() {
        WalletHomeActivityVip a = open(WalletData.CONFIG);
        View top = section(a, "wallet_home_banner_section").getChildAt(0);
        View bottom = section(a, "wallet_home_service_section").getChildAt(3);
        child(top, "wallet_home_banner_close").performClick();
        child(bottom, "wallet_home_banner_close").performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        // Closes last across activities: the reopened top section starts with the grid, and the
        // service section has three children instead of four.
        a = open(WalletData.CONFIG);
        assertTrue(section(a, "wallet_home_banner_section").getChildAt(0) instanceof GridLayout);
        assertEquals(3, section(a, "wallet_home_service_section").getChildCount());
    }

    @Test
    public void dotsFollowThePage() {
        WalletHomeActivityVip a = open(WalletData.CONFIG);
        View banner = section(a, "wallet_home_banner_section").getChildAt(0);
        FocusImageViewGroup pager = (FocusImageViewGroup) child(banner, "wallet_home_banner_gallery");
        assertEquals(0, selectedDot(dots(banner)));

        pager.setCurrentItem(2, false);
        assertEquals(2, selectedDot(dots(banner)));

        // Idling the main looper past SCROLL_DELAY fires one auto-scroll, which goes from the last
        // of the three pages back to page 0.
        ShadowLooper.idleMainLooper(FocusImageViewGroup.SCROLL_DELAY + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("auto-scroll wraps to the first page", 0, pager.getCurrentItem());
        assertEquals(0, selectedDot(dots(banner)));
    }

    @Test
    public void loginOfAnotherUserDropsThePreviousPage() {
        AccountManager.getInstance(app).saveBdussOrToken(0, "u1");
        WalletHomeActivityVip a = open(WalletData.CONFIG);
        Object shown = a.mResponse;
        // Clicking login here leaves the shown response as the very same object.
        child(a.getWindow().getDecorView(), "wallet_home_login").performClick();
        assertSame("the wallet stand-in fails the login: nothing changes", shown, a.mResponse);

        // A successful login of a different user clears mResponse and empties every section; the
        // intent's config is not cached for that user, so the cache lookup gives "".
        new LoginCallback(a).onSuccess(0, "u2");
        assertNull(a.mResponse);
        assertEquals(View.GONE, section(a, "wallet_home_assets").getVisibility());
        assertEquals(0, section(a, "wallet_home_banner_section").getChildCount());
        assertEquals(0, section(a, "wallet_home_service_section").getChildCount());
        assertEquals("the caller's config is not the new user's", "", HomeDataCache.loadDecodedValue(a, "u2"));

        // Logging the first user back in restores the page from that user's cached config, with
        // 12.50 again.
        new LoginCallback(a).onSuccess(0, "u1");
        assertEquals("12.50", asset(a, "wallet_home_asset_balance"));
        assertEquals(View.VISIBLE, section(a, "wallet_home_assets").getVisibility());
    }

    @Test
    public void cachedConfigIsShownToItsUserOnly() {
        AccountManager.getInstance(app).saveBdussOrToken(0, "u1");
        // saveEncodedValue keeps the config under the signed-in user, so the lookup for another
        // user gives the empty string.
        HomeDataCache.saveEncodedValue(app, WalletData.CONFIG);
        assertEquals(WalletData.CONFIG, HomeDataCache.loadDecodedValue(app, "u1"));
        assertEquals("", HomeDataCache.loadDecodedValue(app, "u2"));

        // With no config extra, the page is drawn from the signed-in user's cache.
        WalletHomeActivityVip a = open(null);
        assertEquals("12.50", asset(a, "wallet_home_asset_balance"));

        AccountManager.getInstance(app).saveBdussOrToken(0, "u2");
        // After a switch of signed-in user, an open without a config finds nothing, and mResponse
        // stays null.
        assertNull(open(null).mResponse);
    }

    @Test
    public void badConfigKeepsTheCachedPage() {
        AccountManager.getInstance(app).saveBdussOrToken(0, "u1");
        HomeDataCache.saveEncodedValue(app, WalletData.CONFIG);
        // A config that does not parse leaves the cached page on show and the cached value
        // unchanged.
        WalletHomeActivityVip a = open("{not json");
        assertEquals("12.50", asset(a, "wallet_home_asset_balance"));
        assertEquals(WalletData.CONFIG, HomeDataCache.loadDecodedValue(app, "u1"));
    }
}
