package obverix.omlib.client;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import obverix.longdan.LongdanObject;
import obverix.longdan.RealtimePushMessage;
import obverix.omlib.Logger;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.client.listener.PushListener;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.DeviceRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.MessageRecord;
import obverix.omlib.processor.AcceptanceProcessor;
import obverix.omlib.processor.BlobRefProcessor;
import obverix.omlib.processor.ContactProcessor;
import obverix.omlib.processor.FeedCountProcessor;
import obverix.omlib.processor.FeedReadTimeProcessor;
import obverix.omlib.processor.HashedObjectProcessor;
import obverix.omlib.processor.IdentityProcessor;
import obverix.omlib.processor.ImageProcessor;
import obverix.omlib.processor.LastReadProcessor;
import obverix.omlib.processor.MembershipProcessor;
import obverix.omlib.processor.MessageProcessor;
import obverix.omlib.processor.PlaceholderProcessor;
import obverix.omlib.processor.RealtimePushHandler;
import obverix.omlib.processor.SmsAvailabilityProcessor;
import obverix.omlib.processor.StickerPackProcessor;
import obverix.omlib.processor.ThumbnailProcessor;
import obverix.omlib.util.SafeRunnable;

/**
 * The chat client. It owns the local store and its one writer thread, the processors that apply
 * feed objects to the store, the push listeners, the jobs and the connection to the chat server.
 * Objects from the server come in through processObjects, realtime pushes through onPush.
 */
public class LongdanClient {
    /**
     * The same name goes to the writer executor and to the helper, so both refer to one thread.
     */
    static final String WRITER_THREAD = "omlib-db-writer";

    /**
     * The connections that a screen may hold open while it shows; Idp is the one to the sign-in
     * service.
     */
    public enum ConnectionType {
        Idp
    }

    final Context context;
    final OmlibDatabaseHelper dbHelper;
    public final FeedManager feeds;
    public final BlobManager blobs;
    public final AccountManager accountManager;
    public final AuthManager auth;
    final MessageClient messageClient;
    final JobManager jobManager;
    final Notifier notifier;
    final PendingObjects pendingObjects;
    public final ObjectManager objects;
    final PendingMessages pendingMessages;
    /**
     * volatile, so isDisposed on any thread sees a dispose at once.
     */
    volatile boolean disposed;

    /**
     * One writer thread runs every database write in turn. Follow-up tasks go to the single worker
     * thread.
     */
    final ExecutorService writer = Executors.newSingleThreadExecutor(named(WRITER_THREAD));
    final ExecutorService worker = Executors.newSingleThreadExecutor(named("omlib-worker"));

    /**
     * Processors by object type; any other type is a message.
     */
    final Map<String, FeedProcessor> processors = new HashMap<String, FeedProcessor>();
    final FeedProcessor messageProcessor = new MessageProcessor();
    /**
     * A linked set keeps registration order for begin and end. A processor registered under two
     * types appears in it only once.
     */
    final Set<FeedProcessor> allProcessors = new LinkedHashSet<FeedProcessor>();
    final List<PushListener> pushListeners = new CopyOnWriteArrayList<PushListener>();

    public LongdanClient(Context context) {
        // The application context, so the client does not keep a shorter-lived context alive.
        this.context = context.getApplicationContext();
        dbHelper = OmlibDatabaseHelper.getInstance(this.context);
        dbHelper.setWriterThreadName(WRITER_THREAD);
        feeds = new FeedManager(this);
        blobs = new BlobManager(this);
        accountManager = new AccountManager(this);
        auth = new AuthManager(this);
        messageClient = new MessageClient(this);
        jobManager = new JobManager(this);
        notifier = new Notifier(this);
        pendingObjects = new PendingObjects();
        objects = new ObjectManager();
        pendingMessages = new PendingMessages(this);

        // A single instance serves both "ref" and "eref".
        BlobRefProcessor blobRefs = new BlobRefProcessor();
        processors.put("acceptance", new AcceptanceProcessor());
        processors.put("ref", blobRefs);
        processors.put("eref", blobRefs);
        processors.put("contact", new ContactProcessor());
        processors.put("like", new FeedCountProcessor());
        processors.put("read", new FeedReadTimeProcessor());
        processors.put("retract", new HashedObjectProcessor());
        processors.put("identity", new IdentityProcessor());
        processors.put("feedinfo", new ImageProcessor());
        processors.put("receipt", new LastReadProcessor());
        processors.put("member", new MembershipProcessor());
        processors.put("placeholder", new PlaceholderProcessor());
        processors.put("sms", new SmsAvailabilityProcessor());
        processors.put("storeitem", new StickerPackProcessor());
        processors.put("picture", new ThumbnailProcessor());
        allProcessors.addAll(processors.values());
        allProcessors.add(messageProcessor);
        pushListeners.add(new RealtimePushHandler());

        // The device row dates the first sync, which decides what counts as new.
        runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner finisher) {
                // Checked and inserted on the writer thread, so no other write can slip in between
                // the check and the insert.
                if (getDevice() == null) {
                    DeviceRecord device = new DeviceRecord();
                    device.deviceKey = ClientUtils.createPayload();
                    device.initialInstallTime = System.currentTimeMillis();
                    helper.insert2(device);
                }
            }
        });
        // Queued behind the device write on the same writer thread, so it runs after it.
        jobManager.restore();
    }

    static ThreadFactory named(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                // Daemon threads do not keep the process alive.
                t.setDaemon(true);
                return t;
            }
        };
    }

    public Context getApplicationContext() {
        return context;
    }

    public OmlibDatabaseHelper getDbHelper() {
        return dbHelper;
    }

    public MessageClient msgClient() {
        return messageClient;
    }

    /**
     * Uploads go to the chat server too.
     */
    public MessageClient blobUploader() {
        return messageClient;
    }

    public PendingMessages pendingMessages() {
        return pendingMessages;
    }

    /**
     * Each request to the server is an HTTP request of its own, so there is no connection to hold
     * open or to close: these only log.
     */
    public void enableConnection(ConnectionType type) {
        Logger.debug("Omlib-client", "Connection wanted: " + type);
    }

    public void disableConnection(ConnectionType type) {
        Logger.debug("Omlib-client", "Connection not wanted: " + type);
    }

    /**
     * Stops the client's threads; queued work and jobs are dropped (stored jobs come back with the
     * next client).
     */
    public void dispose() {
        disposed = true;
        // shutdownNow drops pending fetches and scheduled retries. The writer and the worker still
        // run what is already queued.
        jobManager.executor.shutdownNow();
        blobs.downloads.shutdownNow();
        writer.shutdown();
        worker.shutdown();
    }

    public boolean isDisposed() {
        return disposed;
    }

    public JobManager jobs() {
        return jobManager;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public PendingObjects getPendingObjects() {
        return pendingObjects;
    }

    /**
     * When this device first set up its store (ms); messages before it are not announced.
     */
    public long getInitialSyncTime() {
        DeviceRecord device = getDevice();
        // Returns 0 until the device row exists.
        return device == null ? 0 : device.initialInstallTime;
    }

    DeviceRecord getDevice() {
        // Returns the oldest row, and never more than one.
        Cursor c = dbHelper.getReadableDatabase().query("device", null, null, null, null, null, "_id", "1");
        try {
            return c.moveToFirst() ? (DeviceRecord) dbHelper.newCursorMapper(DeviceRecord.class, c).readModel(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Runs the action on the writer thread. Tasks it hands to the finisher run afterwards, in
     * order, on the worker thread.
     */
    public void runDbWrite(final DbWriteAction action) {
        writer.execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // Tasks are only collected while the action runs and are queued after it returns.
                final List<Runnable> after = new ArrayList<Runnable>();
                try {
                    action.apply(dbHelper, new TaskRunner() {
                        @Override
                        public void execute(Runnable r) {
                            after.add(r);
                        }
                    });
                } finally {
                    // Runs even when apply throws, so tasks handed over before the failure are
                    // still queued, in their original order.
                    for (Runnable r : after) {
                        worker.execute(new SafeRunnable(r));
                    }
                }
            }
        }));
    }

    /**
     * Applies a batch of feed objects to the store: every processor sees begin, its objects, then
     * end. A failing object is logged and the rest of the batch goes on.
     */
    public void processObjects(final List<LongdanObject> objects) {
        runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner finisher) {
                // Every processor gets begin before the first object and end after the last. end
                // receives the finisher for work that should follow the write.
                for (FeedProcessor p : allProcessors) {
                    p.begin(LongdanClient.this, helper);
                }
                for (LongdanObject obj : objects) {
                    try {
                        applyObject(helper, finisher, obj);
                    } catch (Exception e) {
                        Logger.error("Omlib-client", "Failed to process " + obj, e);
                    }
                }
                for (FeedProcessor p : allProcessors) {
                    p.end(LongdanClient.this, helper, finisher);
                }
            }
        });
    }

    /**
     * Files the object under its feed and its messages row, hands it to the processor of its
     * type, then replays objects that were waiting for it.
     */
    void applyObject(OmlibDatabaseHelper helper, TaskRunner finisher, LongdanObject obj) {
        // An object for an unknown feed creates the feed row first, so rowId is set before the
        // messages row needs it.
        FeedRecord feed = helper.queryBySecondaryKey(FeedRecord.class, obj.feed);
        if (feed == null) {
            feed = feeds.createFeed(helper, finisher, obj.feed);
        }
        byte[] key = feeds.getObjectKey(obj.feed, obj.id);
        MessageRecord ref = helper.queryBySecondaryKey(MessageRecord.class, key);
        // The messages row is made once per feed and typed id; a repeated object keeps the first
        // timestamp.
        if (ref == null) {
            ref = new MessageRecord();
            ref.feedIdTypedId = key;
            ref.feedId = feed.rowId;
            ref.timestamp = obj.timestamp;
            helper.insert2(ref);
        }
        ProcessState state = new ProcessState();
        state.ref = ref;
        FeedProcessor processor = processors.get(obj.id.type);
        if (processor == null) {
            processor = messageProcessor;
        }
        // A null deleted flag counts as not deleted. Deleted objects go to handleObject without a
        // sender.
        if (Boolean.TRUE.equals(obj.deleted)) {
            processor.handleObject(this, helper, finisher, feed, obj, state);
        } else {
            AccountRecord sender = accountManager.ensureAccount(obj.owner, helper, finisher, false);
            processor.handleFeedObject(this, helper, finisher, feed, sender, obj, state);
        }
        // Objects held under this key are applied now, recursively, so each one can release others
        // in turn.
        for (LongdanObject waiting : pendingObjects.take(key)) {
            applyObject(helper, finisher, waiting);
        }
    }

    /**
     * Hands a realtime push to every push listener.
     */
    public void onPush(RealtimePushMessage push) {
        // The copy-on-write list lets listeners be added while a push is being handed out.
        for (PushListener listener : pushListeners) {
            listener.onPush(this, push);
        }
    }
}
