/*
 * Stores whether SMS is available as a single Settings row under the "sms_available" key. Objects
 * from SMS feeds drive it. In handleObject it is always set false. In handleFeedObject it is set
 * to the inverse of the body's opt-out flag. Objects from any other feed leave the setting alone.
 */
package obverix.omlib.processor;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.Settings;

public class SmsAvailabilityProcessor implements FeedProcessor {
    public SmsAvailabilityProcessor() {
    }

    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper helper) {
    }

    @Override
    public void handleObject(LongdanClient client, OmlibDatabaseHelper helper,
            TaskRunner taskRunner, FeedRecord feed, LongdanObject obj, ProcessState state) {
        // The SMS check reads the object's own feed field, not the feed record.
        if (client.feeds.isSmsFeed(obj.feed)) {
            setSmsAvailable(helper, false);
        }
    }

    @Override
    public void handleFeedObject(LongdanClient client, OmlibDatabaseHelper helper,
            TaskRunner taskRunner, FeedRecord feed, AccountRecord account, LongdanObject obj,
            ProcessState state) {
        if (client.feeds.isSmsFeed(obj.feed)) {
            OptOutInfo info = JsonCodec.fromJsonBytes(obj.body, OptOutInfo.class);
            // The stored value is inverted: a body with optOut true stores false.
            setSmsAvailable(helper, !info.optOut);
        }
    }

    /**
     * Upsert: inserts the row the first time the key is missing and updates it afterward, so the
     * key has at most one row.
     */
    void setSmsAvailable(OmlibDatabaseHelper helper, boolean available) {
        Settings setting = helper.queryBySecondaryKey(Settings.class, "sms_available");
        if (setting == null) {
            setting = new Settings();
            setting.key = "sms_available";
            setting.value = available;
            helper.insert2(setting);
        } else {
            setting.value = available;
            helper.update2(setting);
        }
    }

    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {
    }
}
