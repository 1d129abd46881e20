package obverix.omlib.client;

import java.util.HashMap;
import java.util.Map;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.job.SendResult;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.MessageRecord;
import obverix.omlib.db.model.ObjectRecord;

/**
 * Outgoing objects in the local store until they are sent: the messages row of each, and for a
 * message (a type no processor takes) its objects row from the signed-in account, shown at once as
 * the feed's newest. Sends in flight are tracked by messages row id and send hash.
 */
public class PendingMessages {
    /**
     * messageStatus of an object that is being sent.
     */
    static final int SENDING = 1;

    final LongdanClient client;
    /**
     * Maps a messages row id to the hash of its latest tracked send.
     */
    private final Map<Long, Long> sending = new HashMap<Long, Long>();

    PendingMessages(LongdanClient client) {
        this.client = client;
    }

    /**
     * Stores the object; fills result.message and, for a message, result.objectId. Runs on the
     * writer thread.
     */
    public void add(LongdanObject send, SendResult result, OmlibDatabaseHelper helper, TaskRunner runner) {
        FeedRecord feed = helper.queryBySecondaryKey(FeedRecord.class, send.feed);
        if (feed == null) {
            // The feed row is created on the first send to a feed not stored yet.
            feed = client.feeds.createFeed(helper, runner, send.feed);
        }
        // This is the same key as feedIdTypedId, so resending the same object reuses its messages
        // row.
        byte[] key = client.feeds.getObjectKey(send.feed, send.id);
        MessageRecord message = helper.queryBySecondaryKey(MessageRecord.class, key);
        boolean isNew = message == null;
        if (isNew) {
            message = new MessageRecord();
            message.feedIdTypedId = key;
        }
        message.feedId = feed.rowId;
        // The timestamp is in microseconds: 1234 ms becomes 1234000.
        message.timestamp = System.currentTimeMillis() * 1000;
        message.lastHashForSend = result.hash;
        if (isNew) {
            helper.insert2(message);
        } else {
            helper.update2(message);
        }
        result.message = message;
        // Types with a processor stop here. No objects row is made and result.objectId stays null.
        if (client.processors.containsKey(send.id.type)) {
            return;
        }

        MessageEntry entry;
        try {
            // An unreadable body still gets a row: a parse failure or a null result falls back to
            // an empty entry.
            entry = JsonCodec.fromJsonBytes(send.body, MessageEntry.class);
        } catch (RuntimeException e) {
            entry = null;
        }
        if (entry == null) {
            entry = new MessageEntry();
        }
        // A type in the body wins; otherwise the type from the object's id is used.
        if (entry.type == null) {
            entry.type = send.id.type;
        }
        AccountRecord sender = send.owner == null ? null
                : client.accountManager.ensureAccount(send.owner, helper, runner, false);
        // The objects row is looked up by messages row id, so a resend updates it instead of
        // adding another.
        ObjectRecord existing = helper.queryBySecondaryKey(ObjectRecord.class, message.rowId);
        entry.rowId = existing == null ? null : existing.rowId;
        entry.messageId = message.rowId;
        entry.feedId = feed.rowId;
        entry.senderId = sender == null ? null : sender.rowId;
        entry.messageStatus = SENDING;
        // This is server-clock time, but at least 1 ms after the feed's newest so the message
        // sorts last. A corrected now of 500 with renderableTime 900 gives 901.
        entry.serverTimestamp = Math.max(System.currentTimeMillis() + client.msgClient().getServerTimeSkew(),
                feed.renderableTime + 1);
        if (existing == null) {
            helper.insert2(entry);
        } else {
            helper.update2(entry);
        }
        feed.renderableId = entry.rowId;
        feed.renderableTime = entry.serverTimestamp;
        helper.update2(feed);
        result.objectId = entry.rowId;
    }

    /**
     * A later track of the same row replaces its hash.
     */
    public synchronized void track(long messageId, long hash) {
        sending.put(messageId, hash);
    }

    /**
     * Ends the tracking of the send with this hash; a newer send of the same row stays tracked.
     */
    public synchronized void complete(long messageId, long hash) {
        Long current = sending.get(messageId);
        // current is unboxed and compared by value. complete(7, A) after track(7, B) leaves B
        // tracked.
        if (current != null && current == hash) {
            sending.remove(messageId);
        }
    }
}
