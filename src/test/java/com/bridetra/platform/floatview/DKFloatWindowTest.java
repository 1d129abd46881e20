/*
 * Drives DKFloatWindow under Robolectric by sending touch events to its root layout, moving the
 * main looper's clock forward, and reading and setting its package-visible fields. setUp resumes a
 * plain host activity, logs in as a guest and stores an empty FloatWindowInfo in the static
 * DKFloatWindow.config. Each test may replace that config through config() before show() or
 * refresh() runs. Timings in the tests are counted from the 600 ms that show() idles after
 * building the window. tearDown destroys any window that still has a root layout and clears the
 * static config, so no window or JSON carries over into the next test.
 */
package com.bridetra.platform.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.download.DownloadItemOutput;
import com.bridetra.platform.download.DownloadUtil;
import com.bridetra.platform.model.FloatWindowInfo;
import com.bridetra.platform.ui.DKContainerActivity;
import com.bridetra.platform.view.common.BaseFloatView;
import com.bridetra.server.PackageServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import obverix.omlib.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class DKFloatWindowTest {

	/**
	 * A loopback address used only as a string: the tests check that the same text comes back in
	 * intent extras and in the WebView's last loaded URL.
	 */
	private static final String PAGE = "http://127.0.0.1/page";
	private Activity activity;
	private DKFloatWindow window;

	@Before
	public void setUp() {
		// setup() takes the host activity through create, start and resume before any float window
		// is built on it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The callback does nothing. The session this call leaves is a guest's, which is why
		// broadcastsRefreshTheIconAndItsUnreadBadge sees the visitor icon when it never calls
		// bind().
		BDGameSDK.login((code, desc, data) -> { });
		config("{}");
	}

	@After
	public void tearDown() {
		// The last test destroys its own window and sets the field to null, so this guard keeps
		// destroy() from running on it a second time.
		if (window != null && window.rootLayout != null) {
			window.destroy();
		}
		// The config is static, so without this reset one test's JSON would reach the next test's
		// window.
		DKFloatWindow.config = null;
	}

	private static void config(String json) {
		// Gson reads strings leniently, so the tests' unquoted keys and single-quoted values
		// parse. Fields missing from the JSON keep the values FloatWindowInfo is constructed with.
		DKFloatWindow.config = new Gson().fromJson(json, FloatWindowInfo.class);
	}

	/** Binds the guest session to a full account, so the icon is no visitor icon. */
	private void bind() {
		// Call this before show(), or send the visitor-update broadcast afterwards, because the
		// icon image is chosen when the window is built or refreshed.
		k.a().d(activity, (code, desc, data) -> { });
	}

	private DKFloatWindow show() {
		window = new DKFloatWindow(activity);
		// Building the window shows it. This idle runs the work the window posted to the main
		// looper, so every test reads state only after it.
		idle(600);
		return window;
	}

	private static void idle(long millis) {
		// Advances Robolectric's paused main-looper clock and runs every task that falls due, so
		// delayed runnables fire without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void touch(int action, float x, float y) {
		window.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private int drawable(String name) {
		return ResourceUtil.getDrawableId(activity, name);
	}

	private static int imageOf(ImageView view) {
		// Reports the resource id the drawable was inflated from, so the icon can be compared with
		// an id from drawable(). This only works for drawables created from a resource.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static Intent started() {
		// Takes the oldest recorded activity start off the list, so each call consumes one start.
		// Null means nothing has started since the last call.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private void broadcast(Intent intent) {
		activity.sendBroadcast(intent);
		// The receiver runs on the main looper, so this short idle lets it handle the broadcast
		// before the test asserts.
		idle(10);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void iconShowsDragsSnapsToTheNearEdgeFadesAndFolds() {
		bind();
		show();
		assertTrue(window.rootLayout.isAttachedToWindow());
		assertEquals(View.VISIBLE, window.floatIcon.getVisibility());
		assertFalse(window.isFolded);

		// A drag moves the window by the distance from the down point: down at x 10 and move to x
		// 250 gives windowParams.x 240.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 250, 100);
		assertEquals(240, window.windowParams.x);
		// On release the window snaps to the nearer side. On the default test display x 240 is
		// nearer the right edge, recorded as edgePosition 3 and placed at the display width minus
		// the icon width.
		touch(MotionEvent.ACTION_UP, 250, 100);
		idle(300);
		assertEquals(3, window.edgePosition);
		assertEquals(window.display.getWidth() - window.iconParams.width, window.windowParams.x);
		// Down and up were far apart, so the gesture counts as a drag and not a tap, and nothing
		// is started.
		assertNull(started());

		// Counting from the release, the icon is half transparent about 2.6 s later but still
		// unfolded. Two more seconds fold it into the image for the right edge.
		idle(2300);
		assertEquals(0.5F, window.floatIcon.getAlpha(), 0.01F);
		assertFalse(window.isFolded);
		idle(2000);
		assertTrue(window.isFolded);
		assertEquals(drawable("dk_suspension_btn_right_selector"), imageOf(window.floatIcon));

		// A tap on the folded icon only brings it back.
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		// Down and up at the same point count as a tap. On a folded icon the tap only unfolds it
		// and opens nothing.
		touch(MotionEvent.ACTION_UP, 5, 5);
		assertFalse(window.isFolded);
		assertNull(started());
	}

	@Test
	public void tapOpensTheContainerOnTheActionPageAndItsCloseBringsTheIconBack() {
		bind();
		config("{actionCode: 1, adUrl: '" + PAGE + "'}");
		show();
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		// A 2 px by 1 px shift between down and up still counts as a tap.
		touch(MotionEvent.ACTION_UP, 22, 21);
		Intent intent = started();
		assertEquals(DKContainerActivity.class.getName(), intent.getComponent().getClassName());
		// The expected function code is taken as given by the container intent. It is not derived
		// from the config.
		assertEquals(10001, intent.getIntExtra("function_code", 0));
		assertEquals(PAGE, intent.getStringExtra("dk_operate_url"));
		// After it is used, the action code is reset to 0, so the next tap below has no action to
		// run.
		assertEquals(0, window.actionCode);

		DKContainerActivity container = Robolectric.buildActivity(DKContainerActivity.class,
				intent).setup().get();
		// The container registers itself with the DKPlatform singleton when it is created.
		assertEquals(container, DKPlatform.getInstance().getContainer().getActivity());
		ViewGroup content = container.findViewById(android.R.id.content);
		assertEquals(PAGE, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

		// The icon is folded first, so the asserts below show that closing the container unfolds
		// it and resets it to the normal image.
		window.isFolded = true;
		container.finish();
		idle(300);
		assertFalse(window.isFolded);
		assertEquals(drawable("dk_suspension_window_normal"), imageOf(window.floatIcon));

		// Without an action the tap opens the container on its own page.
		idle(10);
		window.isFolded = false;
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_UP, 20, 20);
		assertFalse(started().hasExtra("dk_operate_url"));
	}

	@Test
	public void promoBubbleShowsAfterLoginClosesItselfAndRunsItsAction() {
		bind();
		config("{bubbleType: '2', bubbleText: 'New event', bubbleButtonText: 'Go', adAction: '2',"
				+ " adUrl: '" + PAGE + "'}");
		show();
		// The bubble has not appeared 2.6 s after the window was built, but it shows by 3.6 s.
		idle(2000);
		assertNull(window.bigBubble);
		idle(1000);
		assertTrue(window.bigBubble.isShowing());
		// bigBubbleShowing is a static flag on BaseFloatView, shared by every float view.
		assertTrue(BaseFloatView.bigBubbleShowing);
		TextView text = window.bigBubble.getContentView().findViewById(
				ResourceUtil.getId(activity, "tv_float_big_bubble_content"));
		assertEquals("New event", text.getText().toString());
		// Five seconds after it appears, the bubble closes itself and clears the static flag.
		idle(5000);
		assertNull(window.bigBubble);
		assertFalse(BaseFloatView.bigBubbleShowing);

		// showAfterLogin starts the bubble delay again, so the bubble is up again 3.5 s later.
		window.showAfterLogin();
		idle(3500);
		// The go button closes the bubble and runs adAction 2, which opens the container on adUrl.
		window.bigBubble.getContentView().findViewById(
				ResourceUtil.getId(activity, "tv_float_big_bubble_go")).performClick();
		assertNull(window.bigBubble);
		assertEquals(PAGE, started().getStringExtra("dk_operate_url"));
	}

	@Test
	public void bubbleRules() throws Exception {
		bind();
		// A stored action type shows the bubble at once; action 3 for a game that is not
		// installed hands its download to the platform's download manager.
		PackageServer server = new PackageServer();
		server.setChunkDelay(200);
		String url = server.put("game.apk", new byte[64 * 1024]);
		// A stored action type makes show() display the bubble at once, with no delay. That is why
		// the content view can be clicked right after show().
		RuntimeEnvironment.getApplication().getSharedPreferences("dk_platform", 0).edit()
				.putString("dk_actionanno_actiontype", "1").commit();
		config("{bubbleType: '2', bubbleText: 't', bubbleButtonText: 'b', adAction: '3',"
				+ " packageName: 'com.example.game', downloadUrl: '" + url + "'}");
		show();
		// A click on the bubble body runs adAction 3. The package is not installed, so the asserts
		// below expect a toast and a download rather than a started activity.
		window.bigBubble.getContentView().performClick();
		assertEquals("已添加到下载管理器", ShadowToast.getTextOfLatestToast());
		// The download is queued off the main thread, so the loop polls up to 250 × 20 ms, five
		// seconds, for it to appear.
		for (int i = 0; i < 250 && DownloadUtil.getAllDownloads(activity).isEmpty(); i++) {
			Thread.sleep(20);
		}
		DownloadItemOutput download = DownloadUtil.getAllDownloads(activity).get(0);
		assertEquals(url, download.getUrl());
		assertTrue(download.getAppData().contains("com.example.game"));
		DownloadUtil.removeDownload(activity, true, download.getDownloadId());
		server.stop();
		assertNull(started());
		// The stored action type is cleared so it does not carry into the type 1 part below.
		RuntimeEnvironment.getApplication().getSharedPreferences("dk_platform", 0).edit()
				.clear().commit();

		// Type 1's button only closes the bubble.
		config("{bubbleType: '1', bubbleText: 't', bubbleButtonText: 'b', adAction: '2'}");
		// refresh() makes the live window pick up the new config, and showBigBubble() then shows
		// the bubble straight away, with no delay.
		window.refresh();
		window.showBigBubble();
		TextView go = window.bigBubble.getContentView().findViewById(
				ResourceUtil.getId(activity, "tv_float_big_bubble_go"));
		go.performClick();
		assertNull(window.bigBubble);
		assertNull(started());
	}

	@Test
	public void broadcastsRefreshTheIconAndItsUnreadBadge() {
		// No bind() here, so the window starts with the guest's visitor icon.
		show();
		// A guest gets the visitor icon at creation and on each refresh.
		assertEquals(drawable("dk_suspension_window_visitor_hint"), imageOf(window.floatIcon));
		broadcast(new Intent("com.bridetra.ACTION_VISITOR_UPDATE"));
		assertEquals(drawable("dk_suspension_window_visitor_hint"), imageOf(window.floatIcon));
		// After binding, only a visitor-update broadcast makes the existing window switch to the
		// account icon.
		bind();
		broadcast(new Intent("com.bridetra.ACTION_VISITOR_UPDATE"));
		assertEquals(drawable("dk_suspension_btn_selector"), imageOf(window.floatIcon));

		// An unread count above zero adds the badge to the root layout with that count as text,
		// and switches to the hint image.
		broadcast(new Intent("com.bridetra.ACTION_MESSAGE_REFRESH").putExtra("unreadCount", 3));
		assertEquals(View.VISIBLE, window.badgeView.getVisibility());
		assertEquals("3", window.badgeView.getText().toString());
		assertEquals(window.rootLayout, window.badgeView.getParent());
		assertEquals(drawable("dk_suspension_window_normal_hint"), imageOf(window.floatIcon));

		// A count of 0 detaches the badge from the root layout and brings back the normal image.
		broadcast(new Intent("com.bridetra.ACTION_MESSAGE_REFRESH").putExtra("unreadCount", 0));
		assertNull(window.badgeView.getParent());
		assertEquals(drawable("dk_suspension_window_normal"), imageOf(window.floatIcon));
	}

	@Test
	public void destroyClearsTheBubbleFlagAndTheReceiverSoTheWindowCanStartAgain() {
		bind();
		config("{bubbleType: '1', bubbleText: 't', bubbleButtonText: 'b'}");
		show();
		// Type 1 is shown after the login delay, so by 3 s the shared bubble flag is set.
		idle(3000);
		assertTrue(BaseFloatView.bigBubbleShowing);
		// destroy() must clear the static flag, or later float views would still see a bubble as
		// showing.
		window.destroy();
		assertFalse(BaseFloatView.bigBubbleShowing);

		// init() runs again on the same object and registers its receiver again, which is why the
		// broadcast below reaches it.
		window.init();
		broadcast(new Intent("com.bridetra.ACTION_MESSAGE_REFRESH").putExtra("unreadCount", 5));
		assertEquals("5", window.badgeView.getText().toString());
		// Destroyed here and set to null, so tearDown does not destroy the window again.
		window.destroy();
		window = null;
	}
}
