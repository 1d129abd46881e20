/*
 * Turns realtime pushes into short-lived notifications. It looks up the sender account and the
 * feed, and ignores pushes when either is unknown or the sender is owned. It then decodes the
 * payload as VanishingInfo and posts a RealtimePushTask to the main thread to show it.
 */
package obverix.omlib.processor;

import obverix.json.JsonCodec;
import obverix.longdan.RealtimePushMessage;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.PushListener;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.model.NotificationInfo;
import obverix.omlib.Logger;
import obverix.omlib.OmlibUtils;

public class RealtimePushHandler implements PushListener {

    @Override
    public void onPush(LongdanClient client, RealtimePushMessage push) {
        AccountRecord sender = client.getDbHelper().queryBySecondaryKey(AccountRecord.class, push.account);
        FeedRecord feed = client.getDbHelper().queryBySecondaryKey(FeedRecord.class, push.feed);

        if (sender == null || feed == null) {
            Logger.warn("FeedActivityRealtimeProcessor", "Got a realtime push for a feed that isnt synced yet ");
            return;
        }
        if (sender.owned) return;

        VanishingInfo info = JsonCodec.fromJson(push.payload, VanishingInfo.class);
        NotificationInfo notificationInfo = new NotificationInfo();
        long now = System.currentTimeMillis();
        // With no duration, the notification expires 15000 ms from now.
        notificationInfo.expiresAt = info.durationSeconds != null
                ? (now + info.durationSeconds * 1000L)
                : (now + 15000);
        notificationInfo.feedId = feed.rowId;
        notificationInfo.text = info.senderName;
        // The title is the sender's stored name, with a fixed fallback, while the text is the
        // sender name from the payload.
        notificationInfo.title = sender.name != null
                ? sender.name
                : "Vanishing Kitty";
        OmlibUtils.postToMainThread(new RealtimePushTask(this, client, sender, notificationInfo));
    }
}
