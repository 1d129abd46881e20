package com.bridetra.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.net.RequestManager;
import com.bridetra.platform.net.ResponseListener;
import com.bridetra.platform.protocol.ResponseBase;
import com.bridetra.platform.server.PlatformServer;
import com.bridetra.platform.ui.util.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTapWithinHalfASecondOfTheLastIsDropped() {
		assertFalse(ClickGuard.isFastClick());
		assertTrue(ClickGuard.isFastClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(ClickGuard.isFastClick());
	}

	@Test
	public void theHelperCountsAsInstalledAtItsVersionOrANewerOne() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.bridetra.game.helper";
		info.versionName = "1.2";
		shadowOf(app.getPackageManager()).installPackage(info);
		assertTrue(DKUtil.isAppInstalled(app, info.packageName, "1.2"));
		assertTrue(DKUtil.isAppInstalled(app, info.packageName, "1.1.9"));
		assertTrue(DKUtil.isAppInstalled(app, info.packageName, ""));
		assertFalse(DKUtil.isAppInstalled(app, info.packageName, "1.10"));
		assertFalse(DKUtil.isAppInstalled(app, "com.example.none", null));
	}

	@Test(expected = FileNotFoundException.class)
	public void theApkProviderServesNoFileOutsideTheDownloadFolder() throws Exception {
		Robolectric.setupContentProvider(ApkProvider.class).openFile(
				Uri.parse("content://a.dkapk/..%2Fshared_prefs%2Fdk_platform.xml"), "r");
	}

	@Test
	public void aFailedRequestIsAnsweredWithItsCode() throws Exception {
		ContextHolder.init(app);
		List<String> results = new ArrayList<>();
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onData(int flag, ResponseBase response, int eventId) {
				results.add("data");
			}

			@Override
			public void onEvent(Event event, int eventId) {
			}

			@Override
			public void onProgress(long current, long total, int eventId) {
			}

			@Override
			public void onResult(int flag, int eventId, int code, String msg) {
				results.add(flag + " " + code + " " + msg);
			}
		};
		PlatformServer server = PlatformServer.start();
		ReflectionHelpers.setStaticField(BDGameSDK.class, "accessToken", null);
		RequestManager.getInstance().sendRequest("/message/read", 15, "{id: '9'}", listener);
		await(results, 1);
		BDGameSDK.login((code, desc, data) -> { });
		RequestManager.getInstance().sendRequest("/nothing", 3, "{}", listener);
		await(results, 2);
		server.close();
		RequestManager.getInstance().sendRequest("/gifts", 21, "{}", listener);
		await(results, 3);
		assertEquals(List.of("15 1004 session expired", "3 404 unknown request /nothing",
				"21 1001 null"), results);
	}

	private static void await(List<String> results, int size) throws InterruptedException {
		for (int i = 0; i < 500 && results.size() < size; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
