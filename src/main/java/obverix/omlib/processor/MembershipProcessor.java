/*
 * Tracks feed membership changes in the local database. Each addition or removal can insert a
 * notice row and adjust the feed's member count and write access. begin creates two sets of feed
 * row ids that the handlers fill during a batch. end hands those sets to a background task, which
 * refreshes the listed feeds inside a database write and then starts a sync for feeds the local
 * user has rejoined. begin must run before any handler, because end sets both fields to null.
 */
package obverix.omlib.processor;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.Logger;
import obverix.omlib.ResourceUtil;

public class MembershipProcessor implements FeedProcessor {
    /**
     * Feeds where an owned account regained write access; each one gets a feed sync after the
     * batch.
     */
    Set addedFeedIds;
    // refresh feeds that had no name after the accounts are processed
    Set refreshFeedIds;
    
    public MembershipProcessor() {
    }

    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper helper) {
    	addedFeedIds = new HashSet();
    	refreshFeedIds = new HashSet();
    }

    @Override
    public void handleObject(LongdanClient lc, OmlibDatabaseHelper helper, 
            TaskRunner taskRunner, FeedRecord feed, LongdanObject obj, ProcessState state) {
        
        // The object id bytes, read as a string, are the removed account's key; an unknown account
        // leaves the feed unchanged.
        AccountRecord account = helper.queryBySecondaryKey(
                AccountRecord.class, new String(obj.id.data));
        if (account == null) {
            return;
        }
        // Only accounts with a known name get a visible removal notice; counts and access are
        // still updated for the rest.
        if (account.name != null) {
            Context context = lc.getApplicationContext();
            ObjectRecord or = new ObjectRecord();
            or.type = ":removal";
            or.feedId = feed.rowId;
            or.senderId = account.rowId;
            or.text = account.owned 
                ? context.getResources().getString(ResourceUtil.getStringId(context, "oml_you_were_removed"))
                : context.getResources().getString(ResourceUtil.getStringId(context, "oml_was_removed"), account.name);
            // The stored notice timestamp is the object timestamp divided by 1000.
            or.serverTimestamp = obj.timestamp/1000;
            helper.insert2(or);
        }
        
        // The count drops only when removeMember reports a change, so a repeated removal does not
        // decrement twice.
        if (lc.feeds.removeMember(helper, taskRunner, feed, account)) {
            feed.memberCount--;
        }
        
        // Removing the local user takes away write access to the feed.
        if (Boolean.TRUE.equals(account.owned)) {
            feed.hasWriteAccess = false;
        }

        if (lc.feeds.needsRefresh(feed)) {
            refreshFeedIds.add(feed.rowId);
        }

        helper.update2(feed);
    }

    @Override
    public void handleFeedObject(LongdanClient lc, OmlibDatabaseHelper helper,
            TaskRunner taskRunner, FeedRecord feed, AccountRecord account, LongdanObject obj,
            ProcessState state) {
        MemberAccount memberAccount = JsonCodec.fromJsonBytes(obj.body, MemberAccount.class);
        if (Logger.level <= Log.VERBOSE) Logger.verbose("Omlib", "Processing member " + new String(obj.id.data) + " from " + memberAccount.adderAccount);
        // Without an adder the whole object is skipped, and the member is not added.
        if (memberAccount.adderAccount == null) {
            return;
        }
        
        AccountRecord adder = lc.accountManager.ensureAccount(memberAccount.adderAccount, helper, taskRunner, false);
        AccountRecord member = lc.accountManager.ensureAccount(new String(obj.id.data), helper, taskRunner, false);
        // Everything below depends on addMember returning true, so a duplicate add neither inserts
        // a second notice nor bumps the count.
        if (lc.feeds.addMember(helper, taskRunner, feed, member)) {
            if (member.name != null) {
                Context context = lc.getApplicationContext();
                long tv = obj.timestamp/1000;
                ObjectRecord or = new ObjectRecord();
                or.type = "!member";
                or.feedId = feed.rowId;
                or.senderId = member.rowId;
                or.text = member.owned 
                    ? context.getResources().getString(ResourceUtil.getStringId(context, "oml_you_were_added"))
                    : context.getResources().getString(ResourceUtil.getStringId(context, "oml_was_added"), member.name);
                or.serverTimestamp = tv;
                helper.insert2(or);                
                // The notice becomes the feed's renderable item only when there is none yet and it
                // is under 14 days old (14 × 86,400,000 ms) by the current clock.
                if (feed.renderableId == 0 && System.currentTimeMillis() - tv < (14 * 86400000l)) {
                    feed.renderableId = or.rowId;
                    feed.renderableTime = or.serverTimestamp;
                    helper.update2(feed);
                }
            }
            
            feed.memberCount++;
            if (Boolean.TRUE.equals(member.owned)) {
                // An owned member rejoining an expired or read-only feed restores access, sets bit
                // 1 of syncMask and queues the feed for a sync in end.
                if (feed.expired || !feed.hasWriteAccess) {
                    feed.expired = false;
                    feed.hasWriteAccess = true;
                    feed.syncMask |= 1;
                    addedFeedIds.add(feed.rowId);
                }
            }

            // Feeds without a specified name are refreshed after the batch.
            if (feed.specifiedName == null || feed.specifiedName.isEmpty()) {
                refreshFeedIds.add(feed.rowId);
            }
            helper.update2(feed);
        }
    }

    /**
     * The try wraps the whole loop, so an exception on one feed skips the rest of the set.
     */
    private void refreshFeeds(final LongdanClient lc, final Set feedIds) {
        lc.runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner taskRunner) {
                try {
                    for (Iterator it = feedIds.iterator(); it.hasNext();) {
                        FeedRecord feed = helper.getById(FeedRecord.class, (Long)it.next());
                        lc.feeds.refreshFeed(helper, taskRunner, feed);
                        helper.update2(feed);
                    }
                } catch (Exception e) {
                    Logger.error("Omlib-processor", "Error refreshing feeds", e);
                }
            }
        });
    }
    @Override
    public void end(final LongdanClient lc, final OmlibDatabaseHelper helper,
            final TaskRunner taskRunner) {
        // The sets are captured and the fields cleared before the task runs, so the background
        // task works on this batch's sets only.
        final Set feedIds = refreshFeedIds;
        final Set memberFeedIds = addedFeedIds;
        refreshFeedIds = null;
        addedFeedIds = null;

        // Feeds are refreshed before syncs start. The sync loop reads through the client's own db
        // helper, not the handler's helper.
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                refreshFeeds(lc, feedIds);
                try {
                    OmlibDatabaseHelper lcDb = lc.getDbHelper();
                    for (Iterator it = memberFeedIds.iterator(); it.hasNext();) {
                        FeedRecord feed = lcDb.getById(FeedRecord.class, (Long)it.next());
                        lc.jobs().syncFeed(feed, false);
                    }
                } catch (Exception e) {
                    Logger.error("Omlib-processor", "Error finalizing memberships", e);
                }
            }
        });
    }
}
