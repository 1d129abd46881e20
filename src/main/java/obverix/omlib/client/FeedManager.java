package obverix.omlib.client;

import android.database.Cursor;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obverix.longdan.Feed;
import obverix.longdan.Identity;
import obverix.longdan.TypedId;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.model.NotificationInfo;

/**
 * Local logic of feeds: their rows, members, names, read state and object keys. Methods taking
 * the helper run on the writer thread.
 */
public class FeedManager {
    /**
     * These are the values of Feed.kind that isIdentityFeed and isSmsFeed test against.
     */
    static final String KIND_IDENTITY = "identity";
    static final String KIND_SMS = "sms";

    final LongdanClient client;

    /**
     * Row ids of feeds whose chat screen is open; a message arriving there is read at once.
     */
    public final Set<Long> activeFeeds = Collections.synchronizedSet(new HashSet<Long>());

    FeedManager(LongdanClient client) {
        this.client = client;
    }

    /**
     * The feed of a direct message to these recipients as far as this device knows it, or null
     * before anything was sent there.
     */
    public Feed findFeed(Identity identity, List<String> accounts, String module) {
        // resolveFeed only computes a key; this lookup is what tells whether a row is filed under
        // it.
        Feed feed = resolveFeed(identity, accounts, module);
        return client.getDbHelper().queryBySecondaryKey(FeedRecord.class, feed) == null ? null : feed;
    }

    /**
     * The feed a direct message to these recipients goes to until the server names its own: the
     * signed-in account's, keyed by the SHA-256 of the module, identity and sorted accounts.
     */
    public Feed resolveFeed(Identity identity, List<String> accounts, String module) {
        // String.valueOf turns a null module into the text "null" instead of failing.
        StringBuilder recipients = new StringBuilder(String.valueOf(module));
        if (identity != null) {
            recipients.append('|').append(identity.type).append(':').append(identity.value);
        }
        // A null list counts as no accounts. The caller's list is copied before sorting, so it is
        // never reordered. Sorting makes [b, a] and [a, b] give the same key.
        List<String> sorted = accounts == null ? new ArrayList<String>() : new ArrayList<String>(accounts);
        Collections.sort(sorted);
        for (String account : sorted) {
            recipients.append('|').append(account);
        }
        Feed feed = new Feed();
        feed.account = client.auth.getAccount();
        try {
            // The same module, identity and accounts always give the same 32-byte key, so repeated
            // sends reach the same feed. The catch turns the checked exceptions into an unchecked
            // one.
            feed.key = MessageDigest.getInstance("SHA-256").digest(recipients.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return feed;
    }

    /**
     * Files a feed first seen in an object. Callers read rowId right after this returns, so
     * insert2 must have set it.
     */
    public FeedRecord createFeed(OmlibDatabaseHelper helper, TaskRunner runner, Feed feed) {
        FeedRecord record = new FeedRecord();
        record.identifier = feed.toString();
        record.kind = feed.kind;
        helper.insert2(record);
        return record;
    }

    /**
     * The acceptance named by state; a name it does not know is Unknown.
     */
    public ClientFeedUtils.Acceptance getAcceptance(String state) {
        for (ClientFeedUtils.Acceptance a : ClientFeedUtils.Acceptance.values()) {
            // Case is ignored, so "accepted" and "ACCEPTED" both match. A null state matches
            // nothing and gives Unknown.
            if (a.name().equalsIgnoreCase(state)) {
                return a;
            }
        }
        return ClientFeedUtils.Acceptance.Unknown;
    }

    /**
     * Deletes the feed with its members and objects.
     */
    public void removeFeed(OmlibDatabaseHelper helper, TaskRunner runner, FeedRecord feed) {
        String[] args = new String[] { Long.toString(feed.rowId) };
        // Member and object rows are deleted by the feed's row id before the feed row itself.
        helper.getWritableDatabase().delete("feedMembers", "feedId=?", args);
        helper.getWritableDatabase().delete("objects", "feedId=?", args);
        helper.delete2(feed);
    }

    public byte[] getObjectKey(Feed feed, TypedId id) {
        return ClientFeedUtils.feedIdTypedId(feed, id);
    }

    public boolean isIdentityFeed(Feed feed) {
        return KIND_IDENTITY.equals(feed.kind);
    }

    public boolean isSmsFeed(Feed feed) {
        return KIND_SMS.equals(feed.kind);
    }

    public boolean isFeedActive(long feedId) {
        return activeFeeds.contains(feedId);
    }

    /**
     * Unlike refreshFeed, this method writes the row itself.
     */
    public void markFeedRead(FeedRecord feed, OmlibDatabaseHelper helper, TaskRunner runner) {
        feed.lastReadTime = System.currentTimeMillis();
        feed.numUnread = 0;
        helper.update2(feed);
    }

    /**
     * Adds the account to the feed; false if it was a member already.
     */
    public boolean addMember(OmlibDatabaseHelper helper, TaskRunner runner, FeedRecord feed, AccountRecord account) {
        // There is one key per account and feed pair, so this lookup keeps a member from being
        // added twice.
        byte[] key = ClientFeedUtils.feedMemberKey(account.rowId, feed.rowId);
        if (helper.queryBySecondaryKey(FeedMemberRecord.class, key) != null) {
            return false;
        }
        FeedMemberRecord member = new FeedMemberRecord();
        member.accountFeedKey = key;
        member.feedId = feed.rowId;
        member.accountId = account.rowId;
        helper.insert2(member);
        return true;
    }

    /**
     * Removes the account from the feed; false if it was not a member.
     */
    public boolean removeMember(OmlibDatabaseHelper helper, TaskRunner runner, FeedRecord feed, AccountRecord account) {
        FeedMemberRecord member = helper.queryBySecondaryKey(FeedMemberRecord.class,
                ClientFeedUtils.feedMemberKey(account.rowId, feed.rowId));
        // delete2 is tried only when a member row was found.
        return member != null && helper.delete2(member);
    }

    public boolean needsRefresh(FeedRecord feed) {
        // A null or empty specified name both count as missing. Only such feeds get a name built
        // from their members.
        return TextUtils.isEmpty(feed.specifiedName);
    }

    /**
     * The server's feed info is not at hand, so the name and picture are rebuilt from what is
     * stored.
     */
    public void refreshFeedInfo(OmlibDatabaseHelper helper, TaskRunner runner, FeedRecord feed) {
        refreshFeed(helper, runner, feed);
    }

    /**
     * Sets the shown name and picture: the specified ones, else the names of the other members
     * and, with one other member, that member's picture. The caller writes the row.
     */
    public void refreshFeed(OmlibDatabaseHelper helper, TaskRunner runner, FeedRecord feed) {
        if (!needsRefresh(feed)) {
            feed.name = feed.specifiedName;
        } else {
            // Selects other members only (owned null or 0) and skips unnamed ones. Ordering by
            // name keeps the joined name the same on every rebuild.
            Cursor c = helper.getReadableDatabase().rawQuery(
                    "SELECT name, thumbnailHash FROM members WHERE feedId=? AND IFNULL(owned,0)=0"
                            + " AND name IS NOT NULL ORDER BY name",
                    new String[] { Long.toString(feed.rowId) });
            try {
                StringBuilder names = new StringBuilder();
                byte[] picture = null;
                while (c.moveToNext()) {
                    // For example, Ann and Bob give "Ann, Bob".
                    names.append(names.length() == 0 ? "" : ", ").append(c.getString(0));
                    // The picture is kept only when the query returns exactly one row; with more
                    // rows, every pass sets it to null.
                    picture = c.getCount() == 1 ? c.getBlob(1) : null;
                }
                // With no named other member the old name stays, but the picture is still cleared
                // below.
                if (names.length() > 0) {
                    feed.name = names.toString();
                }
                feed.thumbnailHash = picture;
            } finally {
                c.close();
            }
        }
        // A specified picture replaces whatever either branch set, including a cleared one.
        if (feed.specifiedThumbnailHash != null) {
            feed.thumbnailHash = feed.specifiedThumbnailHash;
        }
    }

    /**
     * Brings the shown name and picture of these feeds up to date, all of them when force is
     * set, else those without a specified name. Feeds deleted meanwhile are skipped.
     */
    public void updateFeeds(final List<FeedRecord> changed, final boolean force) {
        client.runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner runner) {
                for (FeedRecord stale : changed) {
                    // Re-read by row id, because the passed records may be stale or deleted by the
                    // time this write runs.
                    FeedRecord feed = helper.getById(FeedRecord.class, stale.rowId);
                    if (feed != null && (force || needsRefresh(feed))) {
                        refreshFeed(helper, runner, feed);
                        helper.update2(feed);
                    }
                }
            }
        });
    }

    /**
     * Renames the feeds these accounts are members of after their profiles changed; feeds with a
     * specified name keep it.
     */
    public void onAccountsUpdated(OmlibDatabaseHelper helper, TaskRunner runner, Set<Long> accountIds) {
        // A set, so a feed shared by several changed accounts is rebuilt and written only once.
        Set<Long> feedIds = new HashSet<Long>();
        for (Long accountId : accountIds) {
            Cursor c = helper.getReadableDatabase().rawQuery("SELECT feedId FROM feedMembers WHERE accountId=?",
                    new String[] { Long.toString(accountId) });
            try {
                while (c.moveToNext()) {
                    feedIds.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        for (Long feedId : feedIds) {
            FeedRecord feed = helper.getById(FeedRecord.class, feedId);
            if (feed != null && needsRefresh(feed)) {
                refreshFeed(helper, runner, feed);
                helper.update2(feed);
            }
        }
    }

    /**
     * Shows a short-lived notification for the feed with this row id.
     */
    public void showRealtimeNotification(long feedId, NotificationInfo info) {
        // A notice that has already expired is not shown. The time left, in ms, becomes the
        // timeout.
        long timeout = info.expiresAt - System.currentTimeMillis();
        if (timeout > 0) {
            // The cast keeps only the low 32 bits of the row id.
            client.getNotifier().show("realtime", (int) feedId, info.title, info.text, timeout);
        }
    }
}
