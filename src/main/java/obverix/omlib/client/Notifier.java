package obverix.omlib.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import obverix.omlib.ResourceUtil;
import obverix.omlib.db.model.AccountRecord;

/**
 * Posts the chat notifications: one per feed for new messages, and short-lived ones for pushes.
 */
public class Notifier {
    /**
     * The channel id for Android 8 and later. Creating a channel with an id that already exists
     * leaves the user's settings for it as they are.
     */
    static final String CHANNEL_ID = "omlib";

    final LongdanClient client;

    Notifier(LongdanClient client) {
        this.client = client;
    }

    /**
     * Announces a new message under its feed, titled with the sender's name.
     */
    public void notifyMessage(MessageEntry entry) {
        // An unknown or null senderId gives a null title.
        AccountRecord sender = client.getDbHelper().getById(AccountRecord.class, entry.senderId);
        String title = sender == null ? null : sender.name != null ? sender.name : sender.account;
        // The feed row id is the notification id, so a newer message in the same feed replaces the
        // older one.
        show(null, entry.feedId.intValue(), title, entry.text, 0);
    }

    /**
     * Posts a notification; with a timeout above 0 it goes away by itself after that many ms
     * (Android 8 and later).
     */
    void show(String tag, int id, String title, String text, long timeout) {
        Context context = client.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // NotificationChannel and setTimeoutAfter exist only from API 26, so older versions ignore
        // the timeout.
        if (Build.VERSION.SDK_INT >= 26) {
            String name = context.getString(ResourceUtil.getStringId(context, "oml_chat_channel"));
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
            if (timeout > 0) {
                builder.setTimeoutAfter(timeout);
            }
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // A null tag with the same id replaces the earlier notification.
        manager.notify(tag, id, builder.build());
    }
}
