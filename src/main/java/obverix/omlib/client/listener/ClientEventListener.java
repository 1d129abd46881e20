/*
 * Listener with callbacks that each deliver one stored account, feed, feed member or object
 * record, plus the no-argument onStart, onDone and onCancel signals.
 */
package obverix.omlib.client.listener;

import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;

public interface ClientEventListener {
    void onStart();

    void onAccount(AccountRecord account);

    void onFeed(FeedRecord feed);

    void onFeedMember(FeedMemberRecord feedMember);

    void onObject(ObjectRecord object);

    void onDone();

    void onCancel();
}
