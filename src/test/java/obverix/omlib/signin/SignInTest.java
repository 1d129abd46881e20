/*
 * Drives SignInFragment inside the Host activity, with OmlibService bound and a ChatServer
 * answering. Host records each callback in a thread-safe list and tags a success by whether it ran
 * on the main thread. setUp starts the server, clears the store and the OmletApiManager singleton,
 * creates the service and registers its binder for bindService. open() attaches the fragment, and
 * waitForResults drains the main looper while it polls.
 */
package obverix.omlib.signin;

import static obverix.omlib.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import obverix.longdan.server.ChatServer;
import obverix.omlet.baidu.BaiduSdk;
import obverix.omlib.api.OmletApiManager;
import obverix.omlib.service.OmlibService;

/** SignInFragment in a host activity, bound to OmlibService, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    public static class Host extends Activity implements SignInActivityCallbacks {
        /**
         * Callbacks may be added from another thread while the test reads the list, hence a
         * copy-on-write list.
         */
        final List<Object> results = new CopyOnWriteArrayList<>();

        @Override
        public void onSignInSuccess() {
            // Recording the thread means that an assertion equal to "success" also proves the
            // callback ran on the main thread.
            results.add(Looper.myLooper() == Looper.getMainLooper() ? "success" : "success off the main thread");
        }

        @Override
        public void onSignInError(OmletApiManager.Error error) {
            results.add(error);
        }
    }

    ChatServer server;
    OmlibService service;
    ActivityController<Host> host;
    SignInFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = startServer(true);
        freshStore();
        // Clears the manager's static "instance" field so each test builds a new manager.
        reset(OmletApiManager.class, "instance");
        service = Robolectric.buildService(OmlibService.class).create().get();
        // The host's part of binding: Robolectric hands this binder to bindService.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OmlibService.class);
        // Robolectric does not start a bind by itself; this maps the intent to the service's
        // binder so bindService connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(RuntimeEnvironment.getApplication(), OmlibService.class), service.onBind(intent));
    }

    @After
    public void tearDown() {
        // Null in tests that never open the host.
        if (host != null) {
            host.destroy();
        }
        // The service's client is disposed before the server it talks to is stopped.
        service.getClient().dispose();
        server.stop();
    }

    Host open(Bundle args) {
        host = Robolectric.buildActivity(Host.class).setup();
        fragment = new SignInFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so fragment.webView exists when open() returns.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.get();
    }

    void waitForResults(Host host, int n) throws Exception {
        waitFor(() -> {
            // Draining inside the loop lets main-thread posts run between checks; without it,
            // callbacks posted there never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            return host.results.size() >= n;
        });
    }

    @Test
    public void baiduTokenSignsInAtOnce() throws Exception {
        boolean[] loggedIn = new boolean[1];
        BaiduSdk.login(() -> loggedIn[0] = true);
        // The login callback has run by the time login returns.
        assertTrue(loggedIn[0]);
        Bundle args = new Bundle();
        // With sso_type and sso_token in its arguments, the fragment signs in with the token right
        // away.
        args.putString("sso_type", BaiduSdk.getSdkName(RuntimeEnvironment.getApplication()));
        args.putString("sso_token", BaiduSdk.getAccessToken(RuntimeEnvironment.getApplication()));
        Host h = open(args);
        waitForResults(h, 1);
        assertEquals("success", h.results.get(0));
        assertTrue(service.getClient().auth.getAccount().startsWith("bdgamesdk-"));
    }

    /** A blocking call still waiting for the service ends when the connection is closed. */
    @Test
    public void blockingCallWaitingForTheServiceEndsAtDisconnect() throws Exception {
        OmletApiManager manager = OmletApiManager.getInstance();
        manager.connect2(RuntimeEnvironment.getApplication());
        Thread caller = new Thread(() -> {
            try {
                // Blocks until the service is connected; the IllegalStateException that disconnect
                // causes is the expected way out.
                manager.runBlocking(service -> { });
            } catch (IllegalStateException expected) {
            }
        });
        caller.start();
        // WAITING shows the caller is parked in runBlocking before the disconnect.
        waitFor(() -> caller.getState() == Thread.State.WAITING);
        manager.disconnect2(RuntimeEnvironment.getApplication());
        caller.join(5000);
        // If the wait did not end at disconnect, the thread would still be alive after the 5 s
        // join.
        assertFalse(caller.isAlive());
    }

    /** The page's code is confirmed; a wrong code is reported as an error and never as success. */
    @Test
    public void signInPageCodeIsConfirmed() throws Exception {
        Host h = open(null);
        ShadowWebView web = shadowOf((WebView) fragment.webView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return web.getLastLoadedUrl() != null;
        });
        String page;
        try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        Matcher next = Pattern.compile("href=\"(embedded://auth\\?code=\\w+)\"").matcher(page);
        assertTrue(page, next.find());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView, "embedded://auth?code=wrong"));
        waitForResults(h, 1);
        // The pause and extra drain give any late success callback time to arrive, so the list
        // must hold only the error.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(OmletApiManager.Error.ACCESS_CODE_INVALID), h.results);
        assertNull(service.getClient().auth.getAccount());

        web.getWebViewClient().shouldOverrideUrlLoading(fragment.webView, next.group(1));
        waitForResults(h, 2);
        assertEquals("success", h.results.get(1));
        // The code from the page signs in as guest-1.
        assertEquals("guest-1", service.getClient().auth.getAccount());
    }
}
