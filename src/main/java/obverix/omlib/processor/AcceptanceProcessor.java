/*
 * Applies acceptance-state objects to feeds. Each object's state is mapped to an Acceptance value;
 * a Removed feed is removed through client.feeds, and any other change is written to the feed's
 * acceptance column as the enum ordinal. Feeds that are not Blocked are collected between begin
 * and end, and end hands them to an AcceptanceTask on the TaskRunner.
 */
package obverix.omlib.processor;

import java.util.ArrayList;
import java.util.List;

import obverix.json.JsonCodec;
import obverix.longdan.AcceptanceObj;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.ClientFeedUtils;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;

public class AcceptanceProcessor
implements FeedProcessor {
    /**
     * Feeds gathered in the current batch; it is null outside a begin/end pair, so
     * handleFeedObject called before begin throws NullPointerException.
     */
    List pendingFeeds;

    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper dbHelper) {
        pendingFeeds = new ArrayList();
    }
    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner) {
        // end detaches the list before queuing it, so the task keeps this batch and the next begin
        // starts a new list; the task is queued even when the list is empty.
        List feeds = pendingFeeds;
        pendingFeeds = null;
        taskRunner.execute(new AcceptanceTask(this, client, feeds));
    }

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
        AcceptanceObj stored = JsonCodec.fromJson(object.body, AcceptanceObj.class);
        ClientFeedUtils.Acceptance acceptance = client.feeds.getAcceptance(stored.state);
        // Only Blocked is excluded, so Removed feeds are still added to the pending list.
        if (acceptance != ClientFeedUtils.Acceptance.Blocked) {
            pendingFeeds.add(feed);
        }
        if (acceptance == ClientFeedUtils.Acceptance.Removed) {
            client.feeds.removeFeed(dbHelper, taskRunner, feed);
        } else if (feed.acceptance != acceptance.ordinal()) {
            feed.acceptance = acceptance.ordinal();
            dbHelper.update2(feed);
        }
    }
}
