/*
 * Runs the client's jobs against a ChatServer started in setUp, for account alice. Each test
 * schedules jobs through c.jobs() and then polls, with waitFor, both the server's maps (feeds,
 * profiles, pushPrincipals, feedPictures, received) and the client's SQLite rows. tearDown
 * disposes the client before stopping the server. In these tests messageStatus reads 2 after a
 * send, 1 while a send is being retried, and -1 when it fails.
 */
package obverix.omlib.job;

import static obverix.omlib.ChatTestSupport.*;
import static org.junit.Assert.*;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obverix.json.JsonCodec;
import obverix.longdan.*;
import obverix.longdan.exception.LongdanNetworkException;
import obverix.longdan.server.ChatServer;
import obverix.omlib.client.BlobUploadRequest;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.message.MessageData;

/** The chat jobs against the server stand-in, as the client runs them. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    ChatServer server;
    /**
     * Reassigned in storedJobsAreRestoredByTheNextClient, so tearDown disposes whichever client is
     * current.
     */
    LongdanClient c;

    @Before
    public void setUp() throws Exception {
        server = startServer(true);
        c = newClient("alice");
    }

    @After
    public void tearDown() {
        c.dispose();
        server.stop();
    }

    /**
     * Builds a "text" message whose JSON body is {"text": text}.
     */
    static MessageData text(String text) throws Exception {
        MessageData m = new MessageData("text");
        m.getJson().put("text", text);
        return m;
    }

    /**
     * Waits only until the server has a list under the feed's string key; the list can keep
     * growing, so callers that need a later entry wait for its size themselves.
     */
    List<LongdanObject> stored(Feed feed) throws Exception {
        waitFor(() -> server.feeds.containsKey(feed.toString()));
        return server.feeds.get(feed.toString());
    }

    /**
     * Takes a raw SQL where clause and returns the first match or null, which lets it serve as a
     * waitFor condition.
     */
    ObjectRecord object(String where) {
        List rows = c.getDbHelper().queryWhere(ObjectRecord.class, where);
        return rows.isEmpty() ? null : (ObjectRecord) rows.get(0);
    }

    AccountRecord account(String account) {
        return c.getDbHelper().queryBySecondaryKey(AccountRecord.class, account);
    }

    /**
     * Puts the bytes in the blob cache at the path for their SHA-256 and returns that hash. Upload
     * jobs then find the content by hash; "picture" is 7 bytes, the length asserted below.
     */
    byte[] cacheBlob(byte[] data) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
        File file = c.blobs.fileForHash(hash);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return hash;
    }

    @Test
    public void messageIsSentMarkedSentAndReported() throws Exception {
        Feed f = feed(null, "alice");
        CountDownLatch reported = new CountDownLatch(1);
        long[] id = new long[1];
        // The callback gets the local object row id, and the latch lets the test wait for it.
        c.jobs().schedule(MessageJob.create(f, text("hello"), objectId -> {
            id[0] = objectId;
            reported.countDown();
        }));
        LongdanObject sent = stored(f).get(0);
        assertEquals("alice", sent.owner);
        assertEquals("hello", new JSONObject(new String(sent.body)).getString("text"));
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        ObjectRecord o = c.getDbHelper().getById(ObjectRecord.class, id[0]);
        assertEquals(2, (int) o.messageStatus);
        assertEquals("hello", o.text);
        // The local record keeps the server timestamp divided by 1000.
        assertEquals(sent.timestamp / 1000, (long) o.serverTimestamp);
        // After the send, the feed's renderableId points at this message row.
        assertEquals((long) o.rowId, c.getDbHelper().queryBySecondaryKey(FeedRecord.class, f).renderableId);
    }

    @Test
    public void directMessageMovesToTheFeedTheServerNames() throws Exception {
        DirectMessageRequest first = new DirectMessageRequest();
        first.accounts = List.of("alice");
        first.type = id("text", "b1");
        first.body = "{\"text\":\"hi\"}".getBytes();
        // bob's DM to alice creates the only feed on the server, so the first key in feeds is that
        // shared feed.
        assertEquals(200, call(server, "bob", first));
        Feed shared = JsonCodec.fromJson(server.feeds.keySet().iterator().next(), Feed.class);

        DirectMessageRequest dm = new DirectMessageRequest();
        dm.accounts = List.of("bob");
        dm.type = id("text", "a1");
        dm.body = "{\"text\":\"hi bob\"}".getBytes();
        // alice's DM names only bob's account; the job must put the message in the feed the server
        // answers with.
        c.jobs().schedule(new DirectMessageJob(c, dm));
        waitFor(() -> server.feeds.get(shared.toString()).size() == 2);
        waitFor(() -> object("messageStatus=2") != null);
        // The sent object's feedId must be the local row of the shared feed, not of some other
        // feed.
        assertEquals(c.getDbHelper().queryBySecondaryKey(FeedRecord.class, shared).rowId, (long) object("messageStatus=2").feedId);
    }

    static TypedId id(String type, String id) {
        TypedId t = new TypedId();
        t.type = type;
        t.data = id.getBytes();
        return t;
    }

    /** An upload posts its ref to the feed and hands it to its continuation; a direct one as a DM. */
    @Test
    public void uploadsPostTheirRefs() throws Exception {
        Feed f = feed(null, "alice");
        UploadJob upload = new UploadJob();
        upload.request = new BlobUploadRequest();
        upload.request.hash = cacheBlob("picture".getBytes());
        upload.request.mimeType = "image/png";
        upload.request.feed = f;
        FeedProfilePicJob picture = new FeedProfilePicJob();
        picture.feed = f;
        // The picture job runs after the upload and uses its link; the server's feedPictures then
        // holds body.link.
        upload.continuationJob = picture;
        c.jobs().schedule(upload);
        LongdanObject ref = stored(f).get(0);
        assertEquals("ref", ref.id.type);
        BlobReference body = JsonCodec.fromJsonBytes(ref.body, BlobReference.class);
        assertArrayEquals(upload.request.hash, body.hash);
        assertEquals(7L, (long) body.length);
        waitFor(() -> body.link.equals(server.feedPictures.get(f.toString())));
        // The blobSource table maps the uploaded link back to the locally cached blob.
        assertEquals(1, count(c, "SELECT COUNT(*) FROM blobSource WHERE source=?", body.link));

        BlobUploadRequest direct = new BlobUploadRequest();
        direct.hash = cacheBlob("file".getBytes());
        direct.accounts = List.of("bob");
        c.jobs().schedule(new DirectUploadJob(c, direct));
        // Resolving the feed from bob's account yields the DM feed where DirectUploadJob posted
        // its ref.
        Feed dm = c.feeds.resolveFeed(null, List.of("bob"), null);
        assertEquals("ref", stored(dm).get(0).id.type);
    }

    @Test
    public void likeAddsToThePreviousTally() throws Exception {
        Feed f = feed(null, "bob");
        LongdanObject message = new LongdanObject();
        message.feed = f;
        message.id = id("text", "m1");
        message.owner = "bob";
        message.body = "{\"text\":\"nice\"}".getBytes();
        message.timestamp = 1000;
        LongdanObject earlier = new LongdanObject();
        earlier.feed = f;
        earlier.owner = "alice";
        earlier.id = new TypedId();
        earlier.id.type = "like";
        // The like's id data is the JSON of the liked object, which is how the like refers to it;
        // the Tally of 3 sets likeCount to 3.
        earlier.id.data = JsonCodec.toJsonBytes(message);
        earlier.body = "{\"Tally\":3}".getBytes();
        c.processObjects(List.of(message, earlier));
        waitFor(() -> object("likeCount=3") != null);

        LikeJob like = new LikeJob();
        like.refId = object("likeCount=3").rowId;
        // The job adds its tally of 1 to the stored 3, so the sent LikeUpdate carries 4.
        like.tally = 1;
        c.jobs().schedule(like);
        LongdanObject sent = stored(f).get(0);
        assertEquals(4L, (long) JsonCodec.fromJsonBytes(sent.body, LikeUpdate.class).likes);
        assertFalse("the job's own state stays local", new JSONObject(new String(sent.body)).has("owner"));
        // Back from the server, the like counts for the liked object.
        c.processObjects(List.of(sent));
        waitFor(() -> object("likeCount=4") != null);
    }

    /** Sends an own message to the feed, then bob posts one to it at the server. */
    FeedRecord feedWithOthersPost(Feed f) throws Exception {
        // Waits for alice's own send so the feed record exists locally. bob's post goes straight
        // to the server, so the client has not seen it until it syncs.
        CountDownLatch sent = new CountDownLatch(1);
        c.jobs().schedule(MessageJob.create(f, text("mine"), objectId -> sent.countDown()));
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        SendMessageRequest post = new SendMessageRequest();
        post.feed = f;
        post.typedId = id("text", "b1");
        post.body = "{\"text\":\"from bob\"}".getBytes();
        assertEquals(200, call(server, "bob", post));
        return c.getDbHelper().queryBySecondaryKey(FeedRecord.class, f);
    }

    @Test
    public void feedSyncBringsWhatOthersPostedOnce() throws Exception {
        Feed f = feed(null, "alice");
        FeedRecord record = feedWithOthersPost(f);
        c.jobs().syncFeed(record, false);
        // The sync has queued its writes when it returns; this one runs after them.
        write(c, (h, r) -> { });
        assertNotNull(object("text='from bob'"));
        // The next sync asks only for what came after bob's post; a forced one for all again.
        c.jobs().syncFeed(record, false);
        // bob's post is entry 1, after alice's message at 0; a non-forced sync must send its
        // timestamp as "since".
        assertTrue(server.received.get(server.received.size() - 1).contains("\"since\":" + stored(f).get(1).timestamp));
        c.jobs().syncFeed(record, true);
        write(c, (h, r) -> { });
        // The forced sync fetches everything again, yet the feed still holds 2 objects, so rows
        // fetched twice are not stored twice.
        assertEquals(2, count(c, "SELECT COUNT(*) FROM objects WHERE feedId=?", Long.toString(record.rowId)));
    }

    @Test
    public void feedSyncWithTheServerDownChangesNothing() throws Exception {
        FeedRecord record = feedWithOthersPost(feed(null, "alice"));
        server.stop();
        // With the server stopped the sync throws, and the queries after it show that no object
        // was added; only alice's own message is there.
        assertThrows(LongdanNetworkException.class, () -> c.jobs().syncFeed(record, true));
        write(c, (h, r) -> { });
        assertNull(object("text='from bob'"));
        assertEquals(1, count(c, "SELECT COUNT(*) FROM objects"));
    }

    @Test
    public void profileJobsKeepTheOwnAndContactProfiles() throws Exception {
        c.jobs().schedule(new UserNameJob("Alice"));
        waitFor(() -> account("alice").profileVersion == 1);
        assertEquals("Alice", server.profiles.get("alice").name);
        assertEquals("Alice", account("alice").name);

        // Changing the server's profile and bumping its version lets UserProfileBlobTask pull the
        // new name.
        server.profiles.get("alice").name = "Alice B";
        server.profiles.get("alice").version = 2;
        c.jobs().schedule(new UserProfileBlobTask());
        waitFor(() -> "Alice B".equals(account("alice").name));

        UserProfile bob = new UserProfile();
        bob.name = "Bob";
        bob.version = 5;
        // The text after '#' is the URL-safe base64 of {7}; the account's thumbnailHash must
        // decode back to {7}.
        bob.thumbnailLink = "hosted://pictures/bob#" + Base64.encodeToString(new byte[] { 7 }, Base64.URL_SAFE | Base64.NO_WRAP);
        Identity mail = new Identity();
        mail.type = "email";
        mail.value = "bob@example.com";
        bob.identities = List.of(mail);
        server.profiles.put("bob", bob);
        write(c, (h, r) -> {
            // Both contacts are created in one write; carol has no profile on the server.
            c.accountManager.ensureAccount("bob", h, r, true);
            c.accountManager.ensureAccount("carol", h, r, true);
        });
        ContactProfileSync.start(c);
        // The test takes carol's upToDate flag as the sign that the contact sync finished.
        waitFor(() -> account("carol").upToDate);
        assertEquals("Bob", account("bob").name);
        assertEquals(5, account("bob").profileVersion);
        assertArrayEquals(new byte[] { 7 }, account("bob").thumbnailHash);
        assertEquals(1, count(c, "SELECT COUNT(*) FROM identities WHERE value='bob@example.com'"));
        // With no server profile, carol's name stays null.
        assertNull(account("carol").name);
    }

    @Test
    public void stickerPackIsFetchedWithItsImages() throws Exception {
        Sticker sticker = new Sticker();
        // The server returns the blob's source, and imageHash is the SHA-256 of the same bytes,
        // which decides where the client stores the file.
        sticker.imageSource = server.putBlob("image".getBytes());
        sticker.imageHash = MessageDigest.getInstance("SHA-256").digest("image".getBytes());
        StoreItemInfo info = new StoreItemInfo();
        info.content = new StoreItemInfo.Content();
        info.content.stickerPack = new StickerPack();
        info.content.stickerPack.applications = List.of("chattable");
        info.content.stickerPack.stickers = List.of(sticker);
        StoreItemId pack = new StoreItemId();
        pack.type = "StickerPack";
        pack.id = "p1";
        server.storeItems.put(JsonCodec.toJson(pack), info);
        c.jobs().schedule(new StickerPackJob(pack));
        waitFor(() -> c.blobs.fileForHash(sticker.imageHash).isFile());
        // Listing "chattable" in applications marks the sticker chattable=1 and leaves placeable
        // at 0.
        assertEquals(1, count(c, "SELECT COUNT(*) FROM stickers WHERE chattable=1 AND placeable=0"));
        assertArrayEquals("image".getBytes(), Files.readAllBytes(c.blobs.fileForHash(sticker.imageHash).toPath()));
    }

    @Test
    public void pushRegistrationReachesTheServer() throws Exception {
        boolean[] called = new boolean[1];
        c.jobs().schedule(new GcmRegistrationJob(() -> called[0] = true));
        waitFor(() -> server.pushPrincipals.containsKey("alice"));
        assertEquals("GCM", server.pushPrincipals.get("alice").type);
        assertTrue(called[0]);

        PushRegistrationJob other = new PushRegistrationJob();
        other.pushType = "other";
        other.pushKey = "k1";
        c.jobs().schedule(other);
        // A second registration with another type replaces the key held for alice.
        waitFor(() -> "k1".equals(server.pushPrincipals.get("alice").key));
    }

    /** Jobs that cannot reach the server stay stored; the next client restores and sends them. */
    @Test
    public void storedJobsAreRestoredByTheNextClient() throws Exception {
        // With no server, both jobs fail to send and are kept as 2 durableJob rows before the
        // client is disposed.
        setServer(null);
        c.jobs().schedule(MessageJob.create(feed(null, "alice"), text("later"), null));
        SetNameRequest name = new SetNameRequest();
        name.name = "Al";
        c.jobs().schedule(new ControlJob(name));
        waitFor(() -> count(c, "SELECT COUNT(*) FROM durableJob") == 2);
        c.dispose();

        setServer(server.url());
        // The new client restores the stored jobs and sends them once the server is set; an empty
        // durableJob table and a sent message mean both went through.
        c = new LongdanClient(org.robolectric.RuntimeEnvironment.getApplication());
        waitFor(() -> object("messageStatus=2") != null && count(c, "SELECT COUNT(*) FROM durableJob") == 0);
        assertTrue(server.received.contains("SetNameRequest {\"name\":\"Al\"}"));
    }

    /** A public post is not retried: with no server its object fails at once. */
    @Test
    public void publicPostFailsWithoutRetry() throws Exception {
        setServer(null);
        c.jobs().schedule(MessageJob.create(feed("public", "alice"), text("all"), null));
        waitFor(() -> object("messageStatus=-1") != null);
    }

    /** Any other send that cannot reach the server is retried until it can. */
    @Test
    public void messageIsRetriedUntilTheServerIsReached() throws Exception {
        setServer(null);
        Feed f = feed(null, "alice");
        c.jobs().schedule(MessageJob.create(f, text("soon"), null));
        // Status 1 while retrying. After the server is back, the server holds one copy and the
        // status reaches 2.
        waitFor(() -> object("messageStatus=1") != null);
        setServer(server.url());
        assertEquals(1, stored(f).size());
        waitFor(() -> object("messageStatus=2") != null);
    }
}
