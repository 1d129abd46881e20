package obverix.omlib.client.listener;

import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.ObjectRecord;

/**
 * Sync progress callbacks for accounts, feeds, feed members and objects, plus start, done and
 * cancel.
 */
public interface ClientEventListener {
    void onStart();

    void onAccount(AccountRecord accountStub);

    void onFeed(FeedRecord feedStub);

    void onFeedMember(FeedMemberRecord feedMemberStub);

    void onObject(ObjectRecord objectStub);

    void onDone();

    void onCancel();
}
