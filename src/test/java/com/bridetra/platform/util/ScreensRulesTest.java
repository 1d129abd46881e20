/*
 * Tests two small utilities: ClickGuard's tap interval and DKUtil.isAppInstalled, which checks a
 * package against a minimum version.
 */
package com.bridetra.platform.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bridetra.platform.ui.util.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTapWithinHalfASecondOfTheLastIsDropped() {
		// The first call passes. A second call straight after falls inside the interval and
		// reports a fast click.
		assertFalse(ClickGuard.isFastClick());
		assertTrue(ClickGuard.isFastClick());
		// Moving Robolectric's main-looper clock forward 600 ms puts the next call outside the 500
		// ms interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertFalse(ClickGuard.isFastClick());
	}

	@Test
	public void theHelperCountsAsInstalledAtItsVersionOrANewerOne() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.bridetra.game.helper";
		info.versionName = "1.2";
		shadowOf(app.getPackageManager()).installPackage(info);
		// Versions compare part by part as numbers. Against "1.2", "1.2" and "1.1.9" are met, and
		// an empty minimum asks for nothing.
		assertTrue(DKUtil.isAppInstalled(app, info.packageName, "1.2"));
		assertTrue(DKUtil.isAppInstalled(app, info.packageName, "1.1.9"));
		assertTrue(DKUtil.isAppInstalled(app, info.packageName, ""));
		// 2 is less than 10, so installed version 1.2 does not reach 1.10. A missing package fails
		// even when no version is given.
		assertFalse(DKUtil.isAppInstalled(app, info.packageName, "1.10"));
		assertFalse(DKUtil.isAppInstalled(app, "com.example.none", null));
	}
}
