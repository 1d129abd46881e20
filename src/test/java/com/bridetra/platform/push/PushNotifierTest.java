/*
 * Checks which intent PushNotifier puts behind a notification's tap. push() builds a message of
 * the given type, shows it with a tiny bitmap, reads the notification at index 0 back from the
 * shadow NotificationManager and returns the intent saved in its content PendingIntent. Type 1
 * opens the message URL. Type 3 launches the named package when it is installed, and opens the URL
 * when it is not.
 */
package com.bridetra.platform.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent push(String type, String url, String packageName) {
		PushMessage message = new PushMessage();
		message.setType(type);
		message.setTitle("Title " + type);
		message.setText("Text");
		message.setUrl(url);
		message.setPackageName(packageName);
		// A blank 8×8 ARGB_8888 bitmap is enough for the image argument. The asserts only check
		// the content view and the ticker.
		PushNotifier.getInstance(app).show(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
				message);
		NotificationManager manager = (NotificationManager) app.getSystemService(
				Application.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertNotNull(notification.contentView);
		assertEquals("Title " + type, notification.tickerText.toString());
		// Robolectric records the intent a PendingIntent was created with, so the test can inspect
		// the tap target without firing it.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void notificationTapOpensItsUrlOrItsPackage() {
		// Type 1 yields an ACTION_VIEW intent whose data is the message URL.
		Intent web = push("1", "http://127.0.0.1/news", null);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1/news", web.getDataString());

		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		// Installs the package and registers a launcher activity for it, so a launcher query for
		// the package resolves to com.example.game.Main.
		shadowOf(app.getPackageManager()).installPackage(game);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = game.packageName;
		launcher.activityInfo.name = "com.example.game.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName), launcher);
		// Type 3 with an installed package targets that launcher component, not the URL.
		Intent launch = push("3", "http://127.0.0.1/game", game.packageName);
		assertEquals(new ComponentName(game.packageName, "com.example.game.Main"),
				launch.getComponent());

		// A package that is not installed falls back to the URL.
		Intent fallback = push("3", "http://127.0.0.1/other", "com.example.absent");
		// The absent package has no launcher entry, so the intent carries the message URL instead.
		assertEquals("http://127.0.0.1/other", fallback.getDataString());
	}
}
