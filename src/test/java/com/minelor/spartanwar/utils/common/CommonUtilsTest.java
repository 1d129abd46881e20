package com.minelor.spartanwar.utils.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.GameTestBase;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.dialog.AlertDialogBuilder;
import com.minelor.spartanwar.utils.luajavabridge.LuaJavaBridge;
import com.minelor.spartanwar.utils.system.SystemInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonUtilsTest extends GameTestBase {

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensUrlsTheStoreAndMail() throws Exception {
        GameActivity activity = startGame();
        CommonUtils.openURL("example.com/news");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://example.com/news", chosen(shadowOf(activity).getNextStartedActivity()).getDataString());
        CommonUtils.openURL("market://details?id=com.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example", shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(CommonUtils.sendMail("team@example.com", "Bug", "It broke"));
        Intent mail = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"team@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeLinkWithoutAStoreOpensTheWebStore() throws Exception {
        GameActivity activity = startGame();
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
        CommonUtils.openURL("market://details?id=com.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://play.google.com/store/apps/details?id=com.example",
                chosen(shadowOf(activity).getNextStartedActivity()).getDataString());
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        GameActivity activity = startGame();
        assertEquals("000001", CommonUtils.getChannel());
        assertEquals("1.0", CommonUtils.getAppVersion());
        assertEquals("com.minelor.spartanwar", CommonUtils.getBundleIdentifier());

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("aa-bb-cc-dd-ee-ff", CommonUtils.getMacAddress());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3072, CommonUtils.getAndroidDeviceMem());
        assertEquals(1024, CommonUtils.getAndroidDeviceAvailMem());

        NetworkInfo.DetailedState off = NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(SystemInfo.getConnectivityManager()).setNetworkInfo(0, ShadowNetworkInfo.newInstance(off, 0, 0, true, false));
        shadowOf(SystemInfo.getConnectivityManager()).setNetworkInfo(1, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, true));
        assertEquals(1, CommonUtils.isNetConnected());
        assertEquals(1, CommonUtils.isReachableWifi());
        shadowOf(SystemInfo.getConnectivityManager()).setNetworkInfo(1, ShadowNetworkInfo.newInstance(off, 1, 0, true, false));
        assertEquals(0, CommonUtils.isNetConnected());
        assertEquals(0, CommonUtils.isReachableWifi());
    }

    @Test
    public void keepsTheScreenAwakeAndStoresTheLanguage() throws Exception {
        startGame();
        CommonUtils.disableIdleTimer(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        CommonUtils.disableIdleTimer(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        CommonUtils.setLocale("jp");
        assertEquals("ja", DataUtils.getCurrentLanguageCode());
    }

    @Test
    public void alertShowsAndOkTellsTheEngineWhichAlertClosed() throws Exception {
        startGame();
        offMain(() -> {
            CommonUtils.showAlertView("Leave the battle?", 7);
            return null;
        });
        AlertDialogBuilder alert = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Leave the battle?", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitEngine("callLuaOnAlertViewCanceled 7\n");
    }

    @Test
    public void webViewIsCreatedMovedHiddenAndDestroyedAndHandsGameLinksToTheEngine() throws Exception {
        GameActivity activity = startGame();
        // The flag as a new game has it, before any web view or alert: moving or hiding returns.
        CommonUtils.webviewDone = false;
        offMain(() -> {
            CommonUtils.moveWebview(0, 0);
            CommonUtils.hideWebview(false);
            return null;
        });
        assertTrue(offMain(() -> CommonUtils.createWebview("http://127.0.0.1/notice", 10, 20, 300, 200)));
        WebView web = (WebView) activity.getRootLayout().getChildAt(activity.getRootLayout().getChildCount() - 1);
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        offMain(() -> {
            CommonUtils.moveWebview(30, 40);
            CommonUtils.hideWebview(true);
            return null;
        });
        assertEquals(30, ((RelativeLayout.LayoutParams) web.getLayoutParams()).leftMargin);
        assertEquals(40, ((RelativeLayout.LayoutParams) web.getLayoutParams()).topMargin);
        assertEquals(View.INVISIBLE, web.getVisibility());

        shadowOf(web).getWebViewClient().onLoadResource(web, "http://127.0.0.1/banner.png");
        shadowOf(web).getWebViewClient().onLoadResource(web, "game://shop/open");
        assertTrue(engineCalls().endsWith("callLuaHandleWebViewURL game://shop/open\n"));
        assertFalse(engineCalls().contains("banner.png"));

        offMain(() -> {
            CommonUtils.destroyWebview();
            return null;
        });
        assertEquals(null, web.getParent());
    }

    @Test
    public void luaCallReachesTheEngineOnTheGLThread() throws Exception {
        startGame();
        CountDownLatch held = holdGLThread();
        LuaJavaBridge.queueLuaCall("sdk", "account", "onLogin", new String[] {"ok", "42"});
        LuaJavaBridge.queueLuaCall("", "account", "ignored", null);
        Thread.sleep(100);
        assertFalse(engineCalls().contains("callLuaGlobalFunctionWithString"));
        held.countDown();
        String calls = afterGLThread();
        assertTrue(calls.endsWith("callLuaGlobalFunctionWithString javaCallLuaGlobalFun\n  args sdk\u0001account\u0001onLogin\u0001ok\u000142\u0001\n"));
    }
}
