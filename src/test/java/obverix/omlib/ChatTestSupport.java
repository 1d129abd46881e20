package obverix.omlib;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.os.Bundle;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import obverix.json.JsonCodec;
import obverix.longdan.AuthResponse;
import obverix.longdan.BaseRequest;
import obverix.longdan.Feed;
import obverix.longdan.server.ChatServer;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.service.connection.SettingsProvider;

/** Set-up shared by the chat tests: the server stand-in named in the settings, fresh clients, waiting. */
public class ChatTestSupport {
    /** Starts the server and names it (or, with null, no server) in the app's omlet.server setting. */
    public static ChatServer startServer(boolean named) throws Exception {
        ChatServer server = ChatServer.start(0);
        // Passing null gives the setting the value null.
        setServer(named ? server.url() : null);
        return server;
    }

    public static void setServer(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app reads from this package info, so changed metadata is seen on the next lookup.
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A new Bundle drops any setting left over from an earlier test.
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("omlet.server", url);
        // Clears the cached provider so the new setting is read again.
        reset(SettingsProvider.class, "instance");
    }

    /**
     * The field must be static: Field.set with a null target throws NullPointerException for an
     * instance field.
     */
    public static void reset(Class type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static Feed feed(String kind, String account) {
        Feed f = new Feed();
        f.kind = kind;
        f.account = account;
        // The key is the account's bytes, so feeds of the same kind and account share a key.
        f.key = account.getBytes();
        return f;
    }

    /** A client over a fresh store, signed in as account unless that is null. */
    public static LongdanClient newClient(String account) throws Exception {
        freshStore();
        LongdanClient client = new LongdanClient(RuntimeEnvironment.getApplication());
        if (account != null) {
            AuthResponse.Details details = new AuthResponse.Details();
            details.account = account;
            client.auth.completeAuth(details);
        }
        return client;
    }

    /** The store is a process singleton; the next client or service opens a new one. */
    public static void freshStore() throws Exception {
        reset(OmlibDatabaseHelper.class, "instance");
    }

    /**
     * Checks the condition before each sleep and fails with "timed out" after 15 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static long count(LongdanClient c, String sql, String... args) {
        return DatabaseUtils.longForQuery(c.getDbHelper().getReadableDatabase(), sql, args);
    }

    /** Runs the action on the client's writer thread and waits for it. */
    public static void write(LongdanClient c, DbWriteAction action) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // countDown sits in finally so a failing action still releases the waiter.
        c.runDbWrite((h, r) -> {
            try {
                action.apply(h, r);
            } finally {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Another account's call to the server, as its own client would make it. */
    public static int call(ChatServer server, String account, BaseRequest request) throws Exception {
        // Posts to /call/ followed by the request's simple class name, with the Account header
        // naming the caller.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/call/" + request.getClass().getSimpleName()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Account", account);
        // The body is closed before getResponseCode sends the request.
        try (OutputStream out = c.getOutputStream()) {
            out.write(JsonCodec.toJsonBytes(request));
        }
        return c.getResponseCode();
    }
}
