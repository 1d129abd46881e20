/*
 * Tests the web page activity. It loads its jump_url extra and shows the page title, or a default
 * string when the title is empty, and the back button finishes it. Tel and mailto links become
 * dial and mail intents, and other links load in the same view.
 */
package com.baidu.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.wallet.core.utils.ResUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeWebViewTest {
    private HomeWebViewActivity activity;
    private WebView web;

    @Before
    public void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebViewActivity.class)
                .putExtra("jump_url", "http://127.0.0.1/a");
        // setup() takes the activity through create, start and resume, so the URL is loaded and
        // the clients are set on the web view before any assert.
        activity = Robolectric.buildActivity(HomeWebViewActivity.class, intent).setup().get();
        web = (WebView) activity.findViewById(ResUtils.id(activity, "wallet_web_view"));
    }

    private String title() {
        return ((TextView) activity.findViewById(ResUtils.id(activity, "wallet_web_title"))).getText().toString();
    }

    @Test
    public void loadsTheUrlShowsTheTitleAndGoesBack() {
        assertEquals("http://127.0.0.1/a", shadowOf(web).getLastLoadedUrl());
        HomeWebChromeClient chrome = (HomeWebChromeClient) shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "账单");
        assertEquals("账单", title());
        // An empty title falls back to the ebpay_bd_wallet string instead of a blank title.
        chrome.onReceivedTitle(web, "");
        assertEquals(ResUtils.getString(activity, "ebpay_bd_wallet"), title());

        activity.findViewById(ResUtils.id(activity, "wallet_web_back")).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenTheDialerTheMailerOrLoadInPlace() {
        HomeWebViewClient client = (HomeWebViewClient) shadowOf(web).getWebViewClient();
        // True means the client took the link itself, here by starting a dial intent instead of
        // loading it.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        client.shouldOverrideUrlLoading(web, "mailto:a@b.c");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent carries the whole address as a one-element array in EXTRA_EMAIL.
        assertArrayEquals(new String[] { "mailto:a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        client.shouldOverrideUrlLoading(web, "http://127.0.0.1/b");
        assertEquals("http://127.0.0.1/b", shadowOf(web).getLastLoadedUrl());

        // no mail app: the page asks for one
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric resolve started intents strictly. With no mail
        // activity registered the start cannot go through, and the page shows its toast instead.
        client.shouldOverrideUrlLoading(web, "mailto:a@b.c");
        assertEquals("请先配置邮箱", ShadowToast.getTextOfLatestToast());
    }
}
