/*
 * Sets up the shared fixture for screen tests. It starts a PlatformServer before each test, closes
 * it afterwards, and signs in a full account. Helpers open DKContainerActivity on a ViewType, find
 * views by resource name, run the main looper and fake the helper app. installHelper installs the
 * helper package and binds a Binder that records each execute call as "type data" in helperCalls,
 * and subclasses compare those strings. Tests add JSON to the server's arrays before opening a
 * screen.
 */
package com.bridetra.platform.view.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.view.View;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.game.helper.ex.uservice.DKUserService;
import com.bridetra.platform.constant.ViewType;
import com.bridetra.platform.server.PlatformServer;
import com.bridetra.platform.ui.DKContainerActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import obverix.omlib.ResourceUtil;

/** A platform server, a signed-in user and the container; a helper service to bind to. */
abstract class ScreenTestBase {

	static final String HELPER = "com.bridetra.game.helper";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so the recorded calls start empty every time.
	 */
	final List<String> helperCalls = new ArrayList<>();
	PlatformServer server;
	ActivityController<DKContainerActivity> controller;
	DKContainerActivity container;

	@Before
	public void startServer() throws Exception {
		server = PlatformServer.start();
		// Full account by default; tests call signIn(true) later to become a guest.
		signIn(false);
	}

	@After
	public void stopServer() {
		server.close();
	}

	/** A user of a Baidu account, or a guest. */
	void signIn(boolean guest) {
		BDGameSDK.login((code, desc, data) -> { });
		if (!guest) {
			// Without this call the login leaves a guest.
			k.a().d(app, (code, desc, data) -> { });
		}
	}

	static void add(com.google.gson.JsonArray list, String json) {
		// The array is the one the server answers from, so entries added here, or changed later,
		// show up in its next replies.
		list.add(JsonParser.parseString(json));
	}

	/** The helper app at this version, whose service records each call. */
	void installHelper(String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = HELPER;
		info.versionName = version;
		shadowOf(app.getPackageManager()).installPackage(info);
		class Service extends Binder implements DKUserService {
			@Override
			public int execute(int type, String data) {
				// Each call is stored as its type, a space and its data, and is answered with 0.
				helperCalls.add(type + " " + data);
				return 0;
			}

			@Override
			public Binder asBinder() {
				return this;
			}
		}
		Service service = new Service();
		// attachInterface makes queryLocalInterface return this object, so the interface stub can
		// hand the object back directly, with no IPC.
		service.attachInterface(service, DKUserService.DESCRIPTOR);
		// A bind whose intent names the helper package and the descriptor action connects to this
		// in-process service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent()
				.setPackage(HELPER).setAction(DKUserService.DESCRIPTOR),
				new ComponentName(HELPER, "Service"), service);
	}

	<T> T open(ViewType type, Serializable arg) {
		// setup() takes the container through resume, so its view has loaded when open returns.
		controller = Robolectric.buildActivity(DKContainerActivity.class,
				new Intent(app, DKContainerActivity.class)
						.putExtra(DKContainerActivity.EXTRA_VIEW_TYPE, type)
						.putExtra(DKContainerActivity.EXTRA_VIEW_ARG, arg)).setup();
		container = controller.get();
		// Reads the container's private view field. T comes from the caller, so a wrong type fails
		// with ClassCastException at the caller's assignment.
		return ReflectionHelpers.getField(container, "view");
	}

	@SuppressWarnings("unchecked")
	<V extends View> V find(String id) {
		return (V) container.findViewById(ResourceUtil.getId(app, id));
	}

	static void idle() {
		// Runs only tasks that are already due. The clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the server's answers have come. */
	static void await(BooleanSupplier done) {
		// Five seconds of real time, since the server answers on other threads.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no answer");
			}
			try {
				// The short sleep gives background threads time to deliver answers between looper
				// runs.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static boolean shown(View view) {
		// INVISIBLE and GONE both count as not shown.
		return view.getVisibility() == View.VISIBLE;
	}
}
