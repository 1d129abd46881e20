/*
 * Applies read receipts. The receipt's timestamp becomes lastAck on the feed member record for the
 * sending account in this feed, but only when it moves lastAck forward. With no matching member
 * record, the receipt is dropped. No batch state is kept, so the other methods do nothing.
 */
package obverix.omlib.processor;

import android.util.Log;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.longdan.ReadReceiptObj;
import obverix.omlib.client.ClientFeedUtils;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedMemberRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.Logger;

public class LastReadProcessor
implements FeedProcessor {
    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper dbHelper) {}
    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner) {}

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
        // The member key is built from the account row id and the feed row id; account.rowId is
        // unboxed, so a null rowId throws NullPointerException.
        FeedMemberRecord record = dbHelper.queryBySecondaryKey(FeedMemberRecord.class,
                ClientFeedUtils.feedMemberKey(account.rowId.longValue(), feed.rowId));
        long readTime = JsonCodec.fromJson(object.body, ReadReceiptObj.class).timestamp;
        // Receipts only move lastAck forward: with lastAck 500, a receipt of 400 is ignored, and a
        // receipt of 500 writes nothing.
        if (record != null && (record.lastAck == null || record.lastAck < readTime)) {
            if (Logger.level <= Log.DEBUG) Logger.debug("Omlib-processor", "Updating last read time for feed #" + feed.rowId);
            record.lastAck = readTime;
            dbHelper.update2(record);
        }
    }
}
