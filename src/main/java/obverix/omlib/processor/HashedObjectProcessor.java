/*
 * Handles objects that point at an earlier message through a TypedId reference. handleFeedObject
 * turns the feed and reference into a key with client.feeds.getObjectKey and stores a placeholder
 * MessageRecord if none exists. Otherwise it flags or removes the ObjectRecord already stored for
 * that record. Removal goes through applyMessageToFeed, which MessageProcessor also calls: it
 * deletes the row, lowers the unread count when the object counted as unread, and recomputes the
 * feed's latest renderable object if it was the deleted one.
 */
package obverix.omlib.processor;

import java.util.ArrayList;
import java.util.List;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.longdan.Feed;
import obverix.longdan.TypedId;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.MessageRecord;
import obverix.omlib.db.model.ObjectRecord;

public class HashedObjectProcessor
implements FeedProcessor {
    List pendingObjects;

    /**
     * Clears the renderable pointer first, so a feed with no undeleted objects ends with id and
     * time 0; otherwise the pointer goes to the newest row by serverTimestamp. Only the in-memory
     * feed changes, and the caller saves it.
     */
    private static void refreshLatest(OmlibDatabaseHelper dbHelper, TaskRunner taskRunner, FeedRecord feed) {
        feed.renderableId = 0;
        feed.renderableTime = 0;
        StringBuilder builder = new StringBuilder();
        builder.append("feedId").append("=?");
        // deleted != 1 skips rows flagged by handleFeedObject's non-owned branch.
        builder.append(" AND deleted != 1 ORDER BY serverTimestamp DESC LIMIT 1");
        List candidates = dbHelper.query2(ObjectRecord.class, builder.toString(), new String[] { Long.toString(feed.rowId) });
        if (!candidates.isEmpty()) {
            ObjectRecord newLatest = (ObjectRecord)candidates.get(0);
            feed.renderableId = newLatest.rowId;
            feed.renderableTime = newLatest.serverTimestamp;
        }
    }

    public static void applyMessageToFeed(OmlibDatabaseHelper dbHelper, TaskRunner taskRunner, FeedRecord feed, ObjectRecord existingObj) {
        boolean feedUpdated = false;
        // The row is deleted before refreshLatest runs, so the query cannot pick the same object
        // again.
        dbHelper.delete2(existingObj);

        // An object at or after lastReadTime counted as unread: lastReadTime 100, object 100 and
        // numUnread 2 give 1, and the count never goes below 0.
        if (feed.lastReadTime <= existingObj.serverTimestamp && feed.numUnread > 0) {
            feed.numUnread = feed.numUnread - 1;
            feedUpdated = true;
        }
        if (feed.renderableId == existingObj.rowId) {
            refreshLatest(dbHelper, taskRunner, feed);
            feedUpdated = true;
        }
        if (feedUpdated) {
            dbHelper.update2(feed);
        }
    }

    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper dbHelper) {
        pendingObjects = new ArrayList();
    }

    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner) {}

    @Override
    public void handleObject(LongdanClient client,
                             OmlibDatabaseHelper dbHelper,
                             TaskRunner taskRunner,
                             FeedRecord feed,
                             LongdanObject object,
                             ProcessState state) {}

    @Override
    public void handleFeedObject(LongdanClient client,
                                 OmlibDatabaseHelper dbHelper,
                                 TaskRunner taskRunner,
                                 FeedRecord feed,
                                 AccountRecord account,
                                 LongdanObject object,
                                 ProcessState state) {
        ObjectRecord obj = 
            JsonCodec.fromJson(object.body, ObjectRecord.class);
        TypedId ref =
            JsonCodec.fromJson(obj.referenceId, TypedId.class);
        Feed feedId = feed.getIdentifierValue();
        byte[] hash = client.feeds.getObjectKey(feedId, ref);
        MessageRecord mref = dbHelper.queryBySecondaryKey(MessageRecord.class, hash);
        // First object for this reference: only a placeholder keyed by the hash and carrying the
        // object's timestamp is stored.
        if (mref == null) {
            mref = new MessageRecord();
            mref.feedIdTypedId = hash;
            mref.timestamp = object.timestamp;
            dbHelper.insert2(mref);
        } else {
            ObjectRecord existingObj = dbHelper.queryBySecondaryKey(ObjectRecord.class, mref.rowId);
            if (existingObj != null) {
                // For an account that is not owned, the existing row is only flagged deleted and
                // the feed counters stay as they are; for an owned account, the row is removed
                // through applyMessageToFeed.
                if (!account.owned) {
                    existingObj.deleted = true;
                    dbHelper.update2(existingObj);
                } else {
                    applyMessageToFeed(dbHelper, taskRunner, feed, existingObj);
                }
            }
        }
    }
}
