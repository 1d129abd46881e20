/*
 * Feeds each kind of incoming object through the client's object pipeline and checks what lands in
 * the local store. The helpers from OmlibFixtures build the objects, hand them to processObjects
 * and wait for the writer and worker threads, so the store can be queried right after. Each test
 * starts from a new client over a fresh store, created in setUp. Most objects belong to the shared
 * FEED, and the results are read back with raw SQL or by looking up the feed row.
 */
package obverix.omlib.client;

import static obverix.omlib.ChatTestSupport.count;
import static obverix.omlib.ChatTestSupport.feed;
import static obverix.omlib.client.OmlibFixtures.*;
import static org.junit.Assert.*;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import obverix.json.JsonCodec;
import obverix.longdan.*;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.job.StickerPackJob;

/** Each processor applying an incoming object through the client's pipeline. */
@RunWith(RobolectricTestRunner.class)
public class FeedProcessorsTest {
    /**
     * A four-byte blob hash. It reappears as the fragment of hosted links and as the hash the
     * thumbnail test expects to be fetched.
     */
    static final byte[] HASH = { 1, 2, 3, 4 };
    LongdanClient c;

    @Before
    public void setUp() throws Exception {
        c = newClient();
    }

    /**
     * The body text includes the id, so message "m1" stores the text "hello m1", which later
     * queries select on.
     */
    LongdanObject message(String id, String owner, long micros) {
        return obj("text", id, owner, "{\"type\":\"text\",\"text\":\"hello " + id + "\"}", micros);
    }

    /**
     * The id data is the member's account, and the deleted flag turns the same object into a
     * removal.
     */
    LongdanObject member(String account, boolean removed) {
        LongdanObject o = obj("member", account, "alice", "{\"adderAccount\":\"alice\"}", nowMicros());
        o.deleted = removed;
        return o;
    }

    /**
     * Builds the link form the store keeps as a blob source: the link, '#', then the hash in
     * URL-safe Base64 on one line.
     */
    static String hosted(String base, byte[] hash) {
        return base + "#" + Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Test
    public void acceptanceIsStoredAndRemovedFeedIsDeleted() throws Exception {
        process(c, obj("acceptance", "a1", "alice", "{\"state\":\"Accepted\"}", 1));
        // An "Accepted" state is stored as the ordinal of the Acceptance enum. A later "Removed"
        // state deletes the feed row, so feedRow returns null.
        assertEquals(ClientFeedUtils.Acceptance.Accepted.ordinal(), feedRow(c, FEED).acceptance);
        process(c, obj("acceptance", "a2", "alice", "{\"state\":\"Removed\"}", 2));
        assertNull(feedRow(c, FEED));
    }

    @Test
    public void blobRefsRegisterTheirSources() throws Exception {
        BlobReference hosted = new BlobReference();
        hosted.hash = HASH;
        hosted.link = "hosted://blobs/a";
        hosted.length = 42L;
        BlobReference ftp = new BlobReference();
        ftp.hash = new byte[] { 9 };
        ftp.link = "ftp://blobs/b";
        process(c, obj("ref", "r1", "bob", hosted, 1), obj("eref", "r2", "bob", ftp, 2));
        long feedId = feedRow(c, FEED).rowId;
        // The hosted link is recorded with its hash fragment and tied to the feed row. Its length
        // of 42 becomes the blob's size, while the ftp link yields no source row.
        assertEquals(1, count(c, "SELECT COUNT(*) FROM blobSource WHERE source=? AND feedId=?",
                hosted("hosted://blobs/a", HASH), Long.toString(feedId)));
        assertEquals(1, count(c, "SELECT COUNT(*) FROM blobs WHERE size=42"));
        assertEquals(0, count(c, "SELECT COUNT(*) FROM blobSource WHERE source LIKE 'ftp:%'"));
    }

    @Test
    public void contactAddsAnAccountToShow() throws Exception {
        process(c, obj("contact", "c1", "bob", "{\"info\":{\"name\":\"Carol\",\"account\":\"carol\"}}", 1));
        // longForQuery reads the Display column as a number, so this asserts the contact's account
        // is flagged 1.
        assertEquals(1, count(c, "SELECT Display FROM accounts WHERE account='carol'"));
    }

    @Test
    public void likesWaitForTheirObjectAndAddUp() throws Exception {
        LongdanObject target = new LongdanObject();
        target.id = id("text", "m1".getBytes());
        LongdanObject like = obj("like", "x", "bob", "{\"Tally\":2}", 2);
        // The like's id data is the JSON of the target's TypedId, and it arrives before the
        // message it points to.
        like.id.data = JsonCodec.toJsonBytes(target);
        process(c, like);
        process(c, message("m1", "carol", 1));
        // Once the target message is stored it takes the earlier tally, 2. A second like with the
        // same id data and a tally of 3 brings it to 2 + 3 = 5.
        assertEquals(2, count(c, "SELECT likeCount FROM objects WHERE type='text'"));
        LongdanObject more = obj("like", "y", "dave", "{\"Tally\":3}", 3);
        more.id.data = like.id.data;
        process(c, more);
        assertEquals(5, count(c, "SELECT likeCount FROM objects WHERE type='text'"));
    }

    void joinMe() throws Exception {
        account(c, "me", "Me", true);
        // The message is dated one second ahead and comes from another account, which leaves
        // exactly one unread in the feed.
        process(c, member("me", false), message("m1", "bob", nowMicros() + 1000000));
    }

    FeedMemberRecord myMembership() {
        FeedRecord feed = feedRow(c, FEED);
        long me = count(c, "SELECT _id FROM accounts WHERE account='me'");
        // The membership row is keyed by the owned account's row id, read through count as a
        // number, together with the feed's row id.
        return c.getDbHelper().queryBySecondaryKey(FeedMemberRecord.class, ClientFeedUtils.feedMemberKey(me, feed.rowId));
    }

    @Test
    public void readMarkerMovesReadTimesAndClearsUnread() throws Exception {
        joinMe();
        assertEquals(1, feedRow(c, FEED).numUnread);
        // The read marker is one second in the future, so it passes the message's time and clears
        // the unread count.
        long read = System.currentTimeMillis() + 1000;
        process(c, obj("read", "rd", "me", "{\"timestamp\":" + read + "}", nowMicros()));
        assertEquals(read, myMembership().lastRead.longValue());
        assertEquals(read, feedRow(c, FEED).lastReadTime);
        assertEquals(0, feedRow(c, FEED).numUnread);
    }

    @Test
    public void receiptMovesAckForward() throws Exception {
        joinMe();
        // Receipts at 500 and then 400 leave lastAck at 500, so an older receipt does not move it
        // back.
        process(c, obj("receipt", "rc1", "me", "{\"timestamp\":500}", 1),
                obj("receipt", "rc2", "me", "{\"timestamp\":400}", 2));
        assertEquals(500, myMembership().lastAck.longValue());
    }

    @Test
    public void retractingTheLatestOwnMessageTakesItOutOfTheFeed() throws Exception {
        account(c, "me", "Me", true);
        process(c, message("m1", "me", 1000000), message("m2", "me", 2000000));
        long m2 = count(c, "SELECT _id FROM objects WHERE text='hello m2'");
        assertEquals(m2, feedRow(c, FEED).renderableId);
        ObjectRecord retraction = new ObjectRecord();
        // A retraction's referenceId is the JSON of the retracted object's TypedId, here the later
        // message m2.
        retraction.referenceId = JsonCodec.toJsonBytes(id("text", "m2".getBytes()));
        process(c, obj("retract", "d1", "me", retraction, 3000000));
        assertEquals(0, count(c, "SELECT COUNT(*) FROM objects WHERE text='hello m2'"));
        // Removing m2, which was the feed's latest renderable object, must point the feed at
        // another row.
        assertNotEquals(m2, feedRow(c, FEED).renderableId);
    }

    @Test
    public void identityFeedStoresIdentities() throws Exception {
        LongdanObject update = obj("identity", "i1", "bob", "{\"identity\":{\"type\":\"email\",\"value\":\"bob@example.com\"}}", 1);
        update.feed = feed("identity", "bob");
        LongdanObject elsewhere = obj("identity", "i2", "bob", "{\"identity\":{\"type\":\"email\",\"value\":\"x@example.com\"}}", 1);
        // Only the object posted in the sender's identity feed is stored. The same kind of object
        // in FEED adds no identity row.
        process(c, update, elsewhere);
        assertEquals("bob@example.com", text(c, "SELECT value FROM identities"));
        assertEquals(1, count(c, "SELECT COUNT(*) FROM identities"));
    }

    @Test
    public void feedInfoSetsNameAndPicture() throws Exception {
        String link = hosted("hosted://pics/f", HASH);
        process(c, obj("feedinfo", "f1", "alice", "{\"name\":\"Team\",\"thumbnailLink\":\"" + link + "\"}", 1));
        FeedRecord feed = feedRow(c, FEED);
        assertEquals("Team", feed.name);
        assertArrayEquals(HASH, feed.thumbnailHash);
        // The picture hash comes from the link's fragment, and the link is registered as a source
        // with a JPEG mime type.
        assertEquals("image/jpeg", text(c, "SELECT mimeType FROM blobSource WHERE source=?", link));
    }

    @Test
    public void membershipAddsAndRemovesWithNotices() throws Exception {
        account(c, "bob", "Bob", false);
        process(c, member("bob", false));
        FeedRecord feed = feedRow(c, FEED);
        assertEquals(1, feed.memberCount);
        // With one member and no name set, the feed takes the member's display name.
        assertEquals("Bob", feed.name);
        // Adding and removing a member each store a notice object, of type "!member" and
        // ":removal" respectively.
        assertEquals("Bob was added to the chat", text(c, "SELECT text FROM objects WHERE type='!member'"));
        process(c, member("bob", true));
        assertEquals(0, feedRow(c, FEED).memberCount);
        assertEquals(0, count(c, "SELECT COUNT(*) FROM feedMembers"));
        assertEquals("Bob was removed from the chat", text(c, "SELECT text FROM objects WHERE type=':removal'"));
    }

    @Test
    public void messageIsStoredOnceCountedAndAnnounced() throws Exception {
        account(c, "bob", "Bob", false);
        LongdanObject m = message("m1", "bob", nowMicros() + 1000000);
        process(c, m);
        FeedRecord feed = feedRow(c, FEED);
        assertEquals(count(c, "SELECT _id FROM objects"), feed.renderableId);
        assertEquals(1, feed.numUnread);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification title is the sender's display name.
        assertEquals("Bob", Shadows.shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        // Processing the same object again must neither add a second row nor raise the sender's
        // message count.
        process(c, m);
        assertEquals(1, count(c, "SELECT COUNT(*) FROM objects_with_sender WHERE senderAccount='bob'"));
        assertEquals(1, count(c, "SELECT messageCount FROM accounts WHERE account='bob'"));
    }

    @Test
    public void thumbnailsOfRecentPicturesAreFetched() throws Exception {
        AtomicInteger oldFetches = new AtomicInteger();
        // A local HTTP server on a free port answers every path with three bytes and counts
        // requests for "/old".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().equals("/old")) oldFetches.incrementAndGet();
            ex.sendResponseHeaders(200, 3);
            ex.getResponseBody().write(new byte[] { 7, 7, 7 });
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            byte[] old = { 5 };
            // Four days in microseconds: 4 × 86,400 × 1,000 × 1,000 = 345,600,000,000. It dates
            // the first picture back that far.
            long fourDays = 4L * 86400 * 1000 * 1000;
            c.runDbWrite((h, r) -> {
                // Registers a download link for each hash, so a fetch of either one would hit the
                // local server.
                c.blobs.registerBlob(h, r, HASH, base + "/new", 1, null, null, null, null, null);
                c.blobs.registerBlob(h, r, old, base + "/old", 1, null, null, null, null, null);
            });
            String pic = "{\"type\":\"picture\",\"thumbnailHash\":\"%s\"}";
            process(c, obj("picture", "p1", "bob", String.format(pic, "BQ=="), nowMicros() - fourDays),
                    obj("picture", "p2", "bob", String.format(pic, "AQIDBA=="), nowMicros()));
            File file = c.blobs.fileForHash(HASH);
            // Waits up to 5 s (100 × 50 ms) for the HASH file, then 200 ms more so that a late
            // request for "/old" would still be counted.
            for (int i = 0; i < 100 && !file.isFile(); i++) Thread.sleep(50);
            Thread.sleep(200);
            assertEquals(3, file.length());
            assertEquals(0, oldFetches.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void placeholderStoresNothing() throws Exception {
        // A placeholder stores no object row but still leaves the feed row created.
        process(c, obj("placeholder", "p1", "bob", "{}", 1));
        assertEquals(0, count(c, "SELECT COUNT(*) FROM objects"));
        assertNotNull(feedRow(c, FEED));
    }

    @Test
    public void smsFeedFlagFollowsOptOut() throws Exception {
        LongdanObject optOut = obj("sms", "s1", "bob", "{\"optOut\":true}", 1);
        optOut.feed = feed("sms", "bob");
        LongdanObject optIn = obj("sms", "s2", "bob", "{\"optOut\":false}", 2);
        optIn.feed = optOut.feed;
        process(c, optOut);
        // An opt-out in the account's sms feed sets the sms_available setting to false, and a
        // later opt-in sets it back to true.
        assertEquals(0, count(c, "SELECT booleanValue FROM settings WHERE key='sms_available'"));
        process(c, optIn);
        assertEquals(1, count(c, "SELECT booleanValue FROM settings WHERE key='sms_available'"));
    }

    @Test
    public void stickerPackNoticeFromSystemSchedulesItsJob() throws Exception {
        List<DurableJob> scheduled = new ArrayList<>();
        // An anonymous client whose jobs() returns a JobManager that records scheduled jobs
        // instead of running them.
        LongdanClient client = new LongdanClient(RuntimeEnvironment.getApplication()) {
            final JobManager recorder = new JobManager(this) {
                @Override
                public void schedule(DurableJob job, boolean flag, OmlibDatabaseHelper h, TaskRunner r) {
                    scheduled.add(job);
                }
            };

            @Override
            public JobManager jobs() {
                return recorder;
            }
        };
        String pack = "{\"type\":\"StickerPack\",\"id\":\"p1\"}";
        // Two storeitem objects share the same id, one owned by "system" and one by another
        // account. Exactly one StickerPackJob must be scheduled.
        process(client, obj("storeitem", pack, "system", "{}", 1), obj("storeitem", pack, "bob", "{}", 2));
        assertEquals(1, scheduled.size());
        assertTrue(scheduled.get(0) instanceof StickerPackJob);
        // The job's id is the hashCode of the pack's type string.
        assertEquals("StickerPack".hashCode(), scheduled.get(0).getId());
    }
}
