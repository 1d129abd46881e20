/*
 * Records read markers by moving a member's last-read time forward, and also the feed's, when the
 * marker is the owner's. Each marker body carries a timestamp. It updates the FeedMemberRecord for
 * the sending account and feed, and, for the owned account, the feed's own read time and unread
 * count.
 */
package obverix.omlib.processor;

import android.util.Log;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.longdan.ReadMarker;
import obverix.omlib.client.ClientFeedUtils;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.Logger;

public class FeedReadTimeProcessor implements FeedProcessor {

    public FeedReadTimeProcessor() {
    }

    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper helper) {
    }

    @Override
    public void handleObject(LongdanClient client, OmlibDatabaseHelper helper,
            TaskRunner taskRunner, FeedRecord feed, LongdanObject obj, ProcessState state) {
    }

    @Override
    public void handleFeedObject(LongdanClient client, OmlibDatabaseHelper helper,
            TaskRunner taskRunner, FeedRecord feed, AccountRecord account, LongdanObject obj,
            ProcessState state) {
        // Members are keyed by account row id and feed row id; if no row exists, the member update
        // is skipped but the feed update below can still run.
        FeedMemberRecord member  = helper.queryBySecondaryKey(
                FeedMemberRecord.class,
                ClientFeedUtils.feedMemberKey(account.rowId, feed.rowId));

        ReadMarker body = JsonCodec.fromJsonBytes(obj.body, ReadMarker.class);
        long time = body.timestamp;
        // Only moves forward: with lastRead 100, a marker at 90 changes nothing, while a marker at
        // 120 sets it to 120. A null lastRead takes any marker.
        if (member != null && 
                (member.lastRead == null ||
                member.lastRead < time)) {
            if (Logger.level <= Log.DEBUG)
                Logger.debug("Omlib-processor",
                        "Updating last read time for feed #" + feed.rowId
                                + " member " + member.accountId);
            member.lastRead = time;
            helper.update2(member);
        }
        // Only the local user's own marker clears the unread count, and only when it is newer than
        // the feed's stored read time.
        if (account.owned && feed.lastReadTime < time) {
            feed.lastReadTime = time;
            feed.numUnread = 0;
            helper.update2(feed);
        }
    }

    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {
    }
}
