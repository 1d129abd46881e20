/*
 * Checks that a realtime push becomes a system notification only when it comes from another known
 * account, and that the notification carries a timeout taken from the payload. The client is built
 * and seeded through OmlibFixtures, three pushes are delivered, and the main looper is drained
 * before the NotificationManager shadow is read.
 */
package obverix.omlib.client;

import static obverix.omlib.client.OmlibFixtures.*;
import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import obverix.longdan.RealtimePushMessage;

/** A realtime push from another account shows a notification that expires by itself. */
@RunWith(RobolectricTestRunner.class)
public class RealtimePushTest {

    @Test
    public void pushFromOthersShowsShortLivedNotification() throws Exception {
        LongdanClient c = newClient();
        account(c, "me", "Me", true);
        account(c, "bob", "Bob", false);
        // Processing a message from bob into FEED gives the feed its stored row, which feedRow
        // looks up below.
        process(c, obj("text", "m1", "bob", "{\"text\":\"hi\"}", 1));
        // The pushes from "me" and from the unregistered "stranger" must show nothing, since
        // exactly one notification is expected.
        c.onPush(push("me", "{\"a\":\"mine\"}"));
        c.onPush(push("stranger", "{\"a\":\"unknown\"}"));
        c.onPush(push("bob", "{\"d\":3000000,\"a\":\"wave\"}"));
        // Draining the main looper runs any work posted there, so notifications posted on the main
        // thread exist before they are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // Shown under the feed's row, not the sender's.
        assertNotNull(Shadows.shadowOf(nm).getNotification("realtime", (int) feedRow(c, FEED).rowId));
        assertEquals("Bob", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("wave", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The payload's "d" of 3,000,000 seconds is 3,000,000,000 ms, above Integer.MAX_VALUE
        // (2,147,483,647); the lower bound allows up to 10,000 ms less than that.
        long timeout = shown.get(0).getTimeoutAfter();
        // Three million seconds, past what int milliseconds hold.
        assertTrue(timeout > 2999990000L && timeout <= 3000000000L);
    }

    /**
     * Every push built here targets FEED; the payload is turned into bytes with the platform
     * default charset.
     */
    static RealtimePushMessage push(String account, String payload) {
        RealtimePushMessage p = new RealtimePushMessage();
        p.account = account;
        p.feed = FEED;
        p.payload = payload.getBytes();
        return p;
    }
}
