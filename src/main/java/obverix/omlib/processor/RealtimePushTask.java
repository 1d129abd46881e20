package obverix.omlib.processor;

import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.model.NotificationInfo;

/**
 * Runs on the main thread. sender holds the sender's AccountRecord; the notification
 * is shown for the feed whose row id info carries.
 */
class RealtimePushTask implements Runnable {
    final RealtimePushHandler owner;
    final LongdanClient client;
    final AccountRecord sender;
    final NotificationInfo info;

    RealtimePushTask(RealtimePushHandler owner, LongdanClient client, AccountRecord sender, NotificationInfo info) {
        this.owner = owner;
        this.client = client;
        this.sender = sender;
        this.info = info;
    }

    @Override
    public void run() {
        client.feeds.showRealtimeNotification(info.feedId, info);
    }
}
