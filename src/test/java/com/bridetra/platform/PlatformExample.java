package com.bridetra.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.floatview.DKFloatWindow;
import com.bridetra.platform.model.FloatWindowInfo;
import com.bridetra.platform.ui.DKContainerActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Shows the platform's float window over an activity after a guest login, lets its promo bubble
 * come, taps the icon, opens the SDK page container it asks for, then refreshes the window:
 * mvn -q test -Dtest=PlatformExample
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {

	/**
	 * Walks through the float window and prints what it sees, with no asserts.
	 */
	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Logs in through the SDK and prints the result code.
		BDGameSDK.login((code, desc, data) -> System.out.println("login: " + code));
		// The float window's config as the platform server sends it.
		DKFloatWindow.config = new Gson().fromJson("{hint: 1, actionCode: 1,"
				+ " adUrl: 'http://127.0.0.1:8080/event', bubbleType: '1',"
				+ " bubbleText: 'A new event is on', bubbleButtonText: 'OK'}", FloatWindowInfo.class);

		// DKFloatWindow.config is static, so it is already set when this window is built and stays
		// set for later windows in the process.
		DKFloatWindow window = new DKFloatWindow(game);
		// Lets the window's delayed work on the main looper run.
		idle(600);
		View root = window.floatIcon.getRootView();
		System.out.println("float icon: " + (window.isShowing() ? "shows" : "hidden") + ", "
				+ root.getWidth() + "x" + root.getHeight() + " px at the left edge");
		// Three more seconds on the main looper, so the promo bubble has time to come.
		idle(3000);
		System.out.println("promo bubble: " + (DKFloatWindow.bigBubbleShowing ? "shows" : "none"));

		// A down and an up at the same point (30, 30) with no time between them make a tap, not a
		// drag.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 30, 0));
		// The application's shadow records the activity the tap started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("tap starts " + intent.getComponent().getShortClassName()
				+ " function_code=" + intent.getIntExtra("function_code", 0)
				+ " dk_operate_url=" + intent.getStringExtra("dk_operate_url"));

		DKContainerActivity container = Robolectric.buildActivity(DKContainerActivity.class,
				intent).setup().get();
		// The container's first content child is the web view it loads the page into.
		ViewGroup content = container.findViewById(android.R.id.content);
		System.out.println("container loads "
				+ shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
		container.finish();
		// Lets the window react to the container closing.
		idle(300);
		System.out.println("container closed, float icon "
				+ (window.isShowing() ? "back" : "hidden"));

		// The player is still a guest: a refresh (as after a gift) keeps the visitor icon.
		window.refresh();
		System.out.println("after a refresh the guest's icon shows "
				+ game.getResources().getResourceEntryName(shadowOf(window.floatIcon.getDrawable()).getCreatedFromResId()));
		window.destroy();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
