/*
 * Applies identity updates that arrive in identity feeds to the account manager. Objects from any
 * other feed, or from a feed record with no identifier value, are ignored before the body is
 * parsed. Only handleFeedObject does work; the other callbacks are empty.
 */
package obverix.omlib.processor;

import obverix.json.JsonCodec;
import obverix.longdan.Feed;
import obverix.longdan.IdentityUpdate;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;

public class IdentityProcessor implements FeedProcessor {
    public IdentityProcessor() {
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
            TaskRunner taskRunner, FeedRecord feed, AccountRecord account, LongdanObject obj, ProcessState state) {
        Feed baseFeed = feed.getIdentifierValue();
        // The feed check comes first, so bodies from other feeds are never parsed as
        // IdentityUpdate.
        if (baseFeed == null || !client.feeds.isIdentityFeed(baseFeed)) {
            return;
        }
        IdentityUpdate update = JsonCodec.fromJsonBytes(obj.body, IdentityUpdate.class);
        // An update without an identity is a no-op.
        if (update.identity != null) {
        	client.accountManager.updateIdentity(helper, taskRunner, update.identity);
        }
    }

    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {
    }
}
