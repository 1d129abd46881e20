/*
 * Stores chat messages and updates their feed. handleFeedObject decodes a MessageEntry and fills
 * in sender, feed, object and reference ids and a render timestamp. It then inserts the entry or
 * updates the row already stored for state.ref, moves the feed's latest pointer forward, and
 * counts or notifies unread messages, writing the row id to state.messageId. handleObject instead
 * removes the stored object through HashedObjectProcessor.applyMessageToFeed. Both need state.ref
 * set by the caller.
 */
package obverix.omlib.processor;

import android.util.Log;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.MessageEntry;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.Logger;

public class MessageProcessor
implements FeedProcessor {
    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper dbHelper) {}
    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner) {}

    @Override
    public void handleObject(LongdanClient client,
                             OmlibDatabaseHelper dbHelper,
                             TaskRunner taskRunner,
                             FeedRecord feed,
                             LongdanObject object,
                             ProcessState state) {
        ObjectRecord existingObj = dbHelper.queryBySecondaryKey(ObjectRecord.class, state.ref.rowId);
        if (existingObj != null) {
            HashedObjectProcessor.applyMessageToFeed(dbHelper, taskRunner, feed, existingObj);
        }
    }

    @Override
    public void handleFeedObject(LongdanClient client,
                                 OmlibDatabaseHelper dbHelper,
                                 TaskRunner taskRunner,
                                 FeedRecord feed,
                                 AccountRecord account,
                                 LongdanObject object,
                                 ProcessState state) {
        MessageEntry entry = JsonCodec.fromJson(object.body, MessageEntry.class);
        if (entry.senderProfileVersion != null) {
            // A newer sender profile version only flags the account as not up to date; nothing is
            // fetched here.
            if (account.profileVersion < entry.senderProfileVersion) {
                account.upToDate = false;
                dbHelper.update2(account);
            }
        }

        long renderableTime;
        // A zero timestamp with no earlier messageId uses the local clock corrected by the server
        // skew, kept at least one past the feed's latest: renderableTime 5000 with a corrected
        // clock of 4990 gives 5001. Otherwise object.timestamp is divided by 1000.
        if (object.timestamp == 0L && state.messageId == null) {
            // use local clock w/ skew
            long notedServerTime = System.currentTimeMillis() + client.msgClient().getServerTimeSkew();
            renderableTime = Math.max(notedServerTime, feed.renderableTime+1);
        } else {
            renderableTime = object.timestamp / 1000;
        }
        entry.serverTimestamp = renderableTime;

        entry.senderId = account.rowId;
        entry.feedId = feed.rowId;
        entry.objectId = object.id.data;
        entry.messageId = state.ref.rowId;
        // A linked message gets linkState 1, and linkedRefId points at the same ref row as messageId.
        if (state.linkId == null) {
            entry.linkState = 0;
        } else {
            entry.linkState = 1;
            entry.linkedRefId = state.ref.rowId;
        }

        if (accepts(client, dbHelper, entry, feed, account, object)) {
            // object id may exist.
            ObjectRecord existingObject = dbHelper.queryBySecondaryKey(ObjectRecord.class, state.ref.rowId);
            // Reusing the existing rowId turns a duplicate into an update and leaves messageCount
            // unchanged; only a new row raises the count, starting at 1 when it was null.
            if (existingObject != null) {
                if (Logger.level <= Log.DEBUG) Logger.debug("Omlib-processor", "Updating duplicate object " + object.id.data);
                entry.rowId = existingObject.rowId;
                dbHelper.update2(entry);
            } else {
                account.messageCount = account.messageCount != null ? account.messageCount + 1 : 1L;
                dbHelper.insert2(entry);
                dbHelper.update2(account);
            }

            boolean feedUpdated = false;
            // The latest pointer only moves forward, so an equal timestamp keeps the current one.
            if (entry.serverTimestamp > feed.renderableTime) {
                feed.renderableId = entry.rowId;
                feed.renderableTime = entry.serverTimestamp;
                feedUpdated = true;
            }
            // A feed that was never read (lastReadTime 0) uses the initial sync time as its read
            // mark.
            long lastReadTime = feed.lastReadTime == 0 ? client.getInitialSyncTime() : feed.lastReadTime;
            // Messages from an owned account or marked read count as read, but a recipients list
            // overrides both: the message is unread exactly when the list contains the current
            // account.
            boolean read = Boolean.TRUE.equals(account.owned) || Boolean.TRUE.equals(entry.markedRead);
            if (entry.recipients != null) {
                read = !entry.recipients.contains(client.auth.getAccount());
            }
            if (!read) {
                // newish
                if (entry.serverTimestamp > client.getInitialSyncTime()) {
                    client.getNotifier().notifyMessage(entry);
                }
                if (entry.serverTimestamp > lastReadTime) {
                    // In an active feed, the whole feed is marked read rather than counted; an
                    // inactive feed at 3 unread goes to 4.
                    if (client.feeds.isFeedActive(feed.rowId)) {
                        client.feeds.markFeedRead(feed, dbHelper, taskRunner);
                    } else {
                        feed.numUnread = feed.numUnread + 1;
                        feedUpdated = true;
                    }
                }
            }
            if (feedUpdated) {
                dbHelper.update2(feed);
            }
        }
        // Set even when accepts rejects the entry, in which case it holds whatever rowId the
        // decoded entry carried.
        state.messageId = entry.rowId;
    }

    /**
     * Hook that subclasses can override to drop messages. A false return skips storing and the
     * feed updates, but state.messageId is still set.
     */
    protected boolean accepts(LongdanClient client,
                              OmlibDatabaseHelper dbHelper, 
                              MessageEntry entry,
                              FeedRecord feed,
                              AccountRecord account,
                              LongdanObject object) {
        return true;
    }
}
