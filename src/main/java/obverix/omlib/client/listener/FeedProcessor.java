/*
 * Contract for handlers of decoded feed objects. The implementations here use begin to set up
 * per-batch state and end to hand the collected work to the TaskRunner, so end and
 * handleFeedObject need begin to have run first. handleObject gets a feed and an object with no
 * account, while handleFeedObject also gets the sending AccountRecord. Both share a ProcessState
 * whose fields MessageProcessor reads and writes.
 */
package obverix.omlib.client.listener;

import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;

public interface FeedProcessor {
    void begin(LongdanClient client, OmlibDatabaseHelper dbHelper);
    void end(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner);

    void handleObject(LongdanClient client,
                             OmlibDatabaseHelper dbHelper,
                             TaskRunner taskRunner,
                             FeedRecord feed,
                             LongdanObject object,
                             ProcessState state);

    void handleFeedObject(LongdanClient client,
                                 OmlibDatabaseHelper dbHelper,
                                 TaskRunner taskRunner,
                                 FeedRecord feed,
                                 AccountRecord account,
                                 LongdanObject object,
                                 ProcessState state);
}
