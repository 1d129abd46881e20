package obverix.omlet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obverix.longdan.Feed;
import obverix.longdan.LongdanObject;
import obverix.longdan.SendMessageRequest;
import obverix.longdan.TypedId;
import obverix.longdan.server.ChatServer;
import obverix.omlet.baidu.BaiduSdk;
import obverix.omlib.ChatTestSupport;
import obverix.omlib.api.OmletApiManager;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.job.MessageJob;
import obverix.omlib.message.MessageData;
import obverix.omlib.service.OmlibService;
import obverix.omlib.signin.SignInActivityCallbacks;
import obverix.omlib.signin.SignInFragment;

/**
 * The chat client as an app uses it: the chat server stand-in runs on 127.0.0.1 (port from the
 * chat.port property, 0 for a free one) and is named in the omlet.server setting; the game SDK
 * signs the player in, SignInFragment signs in to the chat service with that token, then a message
 * is sent and read back from the local store; another account posts to the feed at the server, and
 * a feed sync brings its post into the store. Run: mvn -q test -Dtest=OmletExample
 */
@RunWith(RobolectricTestRunner.class)
public class OmletExample {
    /**
     * Host activity for SignInFragment; the latch is released only on success.
     */
    public static class Host extends Activity implements SignInActivityCallbacks {
        final CountDownLatch signedIn = new CountDownLatch(1);

        @Override
        public void onSignInSuccess() {
            System.out.println("signed in");
            signedIn.countDown();
        }

        @Override
        public void onSignInError(OmletApiManager.Error error) {
            System.out.println("sign-in failed: " + error);
        }
    }

    @Test
    public void signInSendAndReadBack() throws Exception {
        // Integer.getInteger reads the chat.port system property, and 0 is used when it is absent.
        ChatServer server = ChatServer.start(Integer.getInteger("chat.port", 0));
        System.out.println("chat server at " + server.url());
        ChatTestSupport.setServer(server.url());
        Application app = RuntimeEnvironment.getApplication();

        // The game SDK login comes before its token is read into the sign-in arguments.
        BaiduSdk.login(() -> System.out.println("game SDK login done"));
        Bundle args = new Bundle();
        args.putString("sso_type", BaiduSdk.getSdkName(app));
        args.putString("sso_token", BaiduSdk.getAccessToken(app));

        // Robolectric stands for the system here: it creates the service and hands its binder to
        // bindService.
        OmlibService service = Robolectric.buildService(OmlibService.class).create().get();
        Intent bind = new Intent(app, OmlibService.class);
        // Makes bindService for this intent receive the binder of the service created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, OmlibService.class),
                service.onBind(bind));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SignInFragment signIn = new SignInFragment();
        signIn.setArguments(args);
        // commitNow attaches the fragment at once, which starts the sign-in.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, signIn).commitNow();
        // Waits up to 500 × 20 ms = 10 s, idling the main looper; a timeout does not fail here and
        // shows only in the printed output.
        for (int i = 0; i < 500 && host.signedIn.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        LongdanClient client = service.getClient();
        System.out.println("account: " + client.auth.getAccount());

        Feed feed = new Feed();
        feed.account = client.auth.getAccount();
        feed.key = "notes".getBytes();
        MessageData text = new MessageData("text");
        text.getJson().put("text", "Hello from Spartan War");
        CountDownLatch sent = new CountDownLatch(1);
        long[] objectId = new long[1];
        // The callback receives the stored object's id and releases the latch.
        client.jobs().schedule(MessageJob.create(feed, text, id -> {
            objectId[0] = id;
            sent.countDown();
        }));
        // Prints false if nothing was sent within 15 s; objectId then stays 0.
        System.out.println("message sent: " + sent.await(15, TimeUnit.SECONDS));

        ObjectRecord stored = client.getDbHelper().getById(ObjectRecord.class, objectId[0]);
        System.out.println("read back from the store: \"" + stored.text + "\" status " + stored.messageStatus
                + " at " + stored.serverTimestamp);
        // The server keys its feeds by feed.toString().
        List<LongdanObject> atServer = server.feeds.get(feed.toString());
        System.out.println("the server holds " + atServer.size() + " object(s) in the feed, from " + atServer.get(0).owner);

        // Another player posts to the same feed at the server; a sync brings the post here.
        SendMessageRequest post = new SendMessageRequest();
        post.feed = feed;
        post.typedId = new TypedId();
        post.typedId.type = "text";
        post.typedId.data = "rival-1".getBytes();
        post.body = "{\"text\":\"Hello back from Sparta\"}".getBytes();
        System.out.println("rival posts to the feed: HTTP " + ChatTestSupport.call(server, "rival", post));
        FeedRecord synced = client.getDbHelper().queryBySecondaryKey(FeedRecord.class, feed);
        client.jobs().syncFeed(synced, false);
        // An empty write that waits for the client's writer thread to reach it before the store is
        // read.
        ChatTestSupport.write(client, (helper, runner) -> { });
        // Ordered by server time, so this player's message comes before the rival's.
        for (Object row : client.getDbHelper().queryWhere(ObjectRecord.class, "feedId=" + synced.rowId + " ORDER BY serverTimestamp")) {
            ObjectRecord object = (ObjectRecord) row;
            System.out.println("after the sync, the store holds: \"" + object.text + "\" from "
                    + client.getDbHelper().getById(AccountRecord.class, object.senderId).account);
        }
        service.onDestroy();
        server.stop();
    }
}
