/*
 * Applies feed-info objects to a feed record. A non-empty name sets both name and specifiedName,
 * and a thumbnail link sets both thumbnail hash fields and registers the blob. A missing name,
 * missing link or null hash makes it ask client.feeds.refreshFeedInfo to refresh the feed, and the
 * feed row is then saved either way.
 */
package obverix.omlib.processor;

import obverix.json.JsonCodec;
import obverix.longdan.FeedInfoObj;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.Logger;

public class ImageProcessor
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
        FeedInfoObj record = JsonCodec.fromJson(object.body, FeedInfoObj.class);
        boolean forceUpdateInfo = false;
        // An empty or null name clears specifiedName but leaves name as it was.
        if (record.name != null && !record.name.isEmpty()) {
            feed.name = record.name;
            feed.specifiedName = record.name;
        } else {
            feed.specifiedName = null;
            forceUpdateInfo = true;
        }
        if (record.thumbnailLink != null) {
            byte[] blob = client.blobs.hashFromLink(record.thumbnailLink);
            // An explicit thumbnailHash overrides the hash from the link, though the link is still
            // resolved first.
            if (record.thumbnailHash != null) {
                blob = record.thumbnailHash;
            }
            feed.specifiedThumbnailHash = blob;
            feed.thumbnailHash = blob;
            // Both hash fields are assigned even when the hash is null, so a null hash also clears
            // any earlier thumbnail.
            if (feed.thumbnailHash == null) {
                Logger.warn("Omlib-processor", "got a null hash for feed: " + feed.identifier);
                forceUpdateInfo = true;
            } else {
                // Registered with the current local time, a fixed image/jpeg type, and null for
                // length, label, external key and feed.
                client.blobs.registerBlob(dbHelper, taskRunner, feed.thumbnailHash, record.thumbnailLink, System.currentTimeMillis(), "image/jpeg", null, null, null, null);
            }
        } else {
            forceUpdateInfo = true;
        }
        // refreshFeedInfo runs before update2, on the same in-memory feed object.
        if (forceUpdateInfo) {
            client.feeds.refreshFeedInfo(dbHelper, taskRunner, feed);
        }
        dbHelper.update2(feed);
    }
}
