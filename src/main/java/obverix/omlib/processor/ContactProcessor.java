/*
 * Handles contact objects in a feed. Each body is decoded as a ContactObj, the contact name is
 * logged at debug level, and when the contact carries an account, that account is passed to
 * accountManager.ensureAccount with true. It keeps no batch state, so begin, end and handleObject
 * do nothing.
 */
package obverix.omlib.processor;

import android.util.Log;

import obverix.json.JsonCodec;
import obverix.longdan.ContactObj;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.Logger;

public class ContactProcessor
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
        // contact.info is dereferenced without a check, so a body without info throws
        // NullPointerException out of this method.
        ContactObj contact = 
            JsonCodec.fromJson(object.body, ContactObj.class);
        // The level check skips building the log string when debug logging is off.
        if (Logger.level <= Log.DEBUG) {
            Logger.debug("Omlib", "Processing contact "+contact.info.name);
        }
        // A contact without an account changes nothing.
        if (contact.info.account != null) {
            client.accountManager.ensureAccount(contact.info.account, dbHelper, taskRunner, true);
        }
    }
}
