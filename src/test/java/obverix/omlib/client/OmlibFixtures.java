/*
 * Shared helpers for the client tests. They give each test a client over a fresh store, build
 * objects in the shared FEED, and push them through the client. After each step they wait for the
 * client's writer and worker threads to go idle, so the store can be read as soon as a helper
 * returns.
 */
package obverix.omlib.client;

import static obverix.omlib.ChatTestSupport.feed;
import static obverix.omlib.ChatTestSupport.freshStore;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import obverix.json.JsonCodec;
import obverix.longdan.Feed;
import obverix.longdan.LongdanObject;
import obverix.longdan.TypedId;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;

/** Shared set-up of the chat client tests: a fresh store per test, objects, waiting. */
class OmlibFixtures {
    /**
     * A feed with no kind, whose key is the account's bytes, as built by ChatTestSupport.feed.
     */
    static final Feed FEED = feed(null, "alice");

    /** A client over a fresh store of its own. */
    static LongdanClient newClient() throws Exception {
        freshStore();
        LongdanClient c = new LongdanClient(RuntimeEnvironment.getApplication());
        drain(c);
        return c;
    }

    /** Waits until the writer and worker threads are idle, including work they hand on. */
    static void drain(LongdanClient c) throws InterruptedException {
        // Each round waits only for work queued before it. Three rounds let work queued by earlier
        // work, up to two hand-offs deep, finish too.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The countdown runs through the finisher the writer passes in, so the latch opens
            // only after the write and what it hands to the finisher.
            c.runDbWrite((h, finisher) -> finisher.execute(done::countDown));
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    static TypedId id(String type, byte[] data) {
        TypedId id = new TypedId();
        id.type = type;
        id.data = data;
        return id;
    }

    /** An object of FEED; a String body is sent as it is, others as their JSON. */
    static LongdanObject obj(String type, String id, String owner, Object body, long micros) {
        LongdanObject o = new LongdanObject();
        o.feed = FEED;
        o.id = id(type, id.getBytes());
        o.owner = owner;
        // For example, the String "{}" is sent as its bytes, while a BlobReference or ObjectRecord
        // is serialized to JSON.
        o.body = body instanceof String ? ((String) body).getBytes() : JsonCodec.toJsonBytes(body);
        // Timestamps are in microseconds, matching nowMicros, which multiplies milliseconds by
        // 1000.
        o.timestamp = micros;
        return o;
    }

    static long nowMicros() {
        return System.currentTimeMillis() * 1000;
    }

    static void process(LongdanClient c, LongdanObject... objects) throws InterruptedException {
        c.processObjects(Arrays.asList(objects));
        // Draining after processObjects lets callers query the store right away.
        drain(c);
    }

    static AccountRecord account(LongdanClient c, String account, String name, boolean owned) throws InterruptedException {
        AccountRecord a = new AccountRecord();
        a.account = account;
        a.name = name;
        a.owned = owned;
        // The insert runs on the writer thread, and drain makes the row visible before the record
        // is returned.
        c.runDbWrite((h, r) -> h.insert2(a));
        drain(c);
        return a;
    }

    static FeedRecord feedRow(LongdanClient c, Feed feed) {
        // Returns null when the feed has no row, as after a "Removed" acceptance.
        return c.getDbHelper().queryBySecondaryKey(FeedRecord.class, feed);
    }

    static String text(LongdanClient c, String sql, String... args) {
        // stringForQuery returns the first column of the first row as a string.
        return DatabaseUtils.stringForQuery(c.getDbHelper().getReadableDatabase(), sql, args);
    }
}
