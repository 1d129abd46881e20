/*
 * Implements every feed processor callback without touching the database or client. Only
 * handleFeedObject does anything, and that is limited to deserializing the body, so an object
 * routed here leaves no stored trace.
 */
package obverix.omlib.processor;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.longdan.Placeholder;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;

public class PlaceholderProcessor implements FeedProcessor {
    public PlaceholderProcessor() {
    }

    /**
     * The processor keeps no per-batch state, so begin and end have nothing to set up or flush.
     */
    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper helper) {
    }

    @Override
    public void handleObject(LongdanClient client, OmlibDatabaseHelper helper,
            TaskRunner taskRunner, FeedRecord feed, LongdanObject obj, ProcessState state) {
    }

    @Override
    public void handleFeedObject(LongdanClient client, OmlibDatabaseHelper helper,
            TaskRunner taskRunner, FeedRecord feed, AccountRecord account, LongdanObject obj, ProcessState state) {
        // The body is parsed but not otherwise used.
        Placeholder placeholder = JsonCodec.fromJsonBytes(obj.body, Placeholder.class);
    }

    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {
    }
}
