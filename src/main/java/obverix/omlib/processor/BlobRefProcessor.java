/*
 * Registers blob references found in feed objects and queues their hashes for prefetch.
 * handleFeedObject decodes each body as a BlobReference and registers http, https and longdan
 * links unchanged, and hosted links with the hash appended, recording each registered hash. end
 * hands the collected hashes to a BlobRefTask if there are any. Failures are logged, and the
 * object is skipped.
 */
package obverix.omlib.processor;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import obverix.json.JsonCodec;
import obverix.longdan.BlobReference;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.Logger;

public class BlobRefProcessor
implements FeedProcessor {
    /**
     * Hashes registered in the current batch; only valid between begin and end.
     */
    List pendingBlobs;

    @Override
    public void begin(LongdanClient client, OmlibDatabaseHelper dbHelper) {
        pendingBlobs = new ArrayList();
    }

    @Override
    public void end(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner) {
        // end detaches the list before queuing it, so the task keeps this batch and the next begin
        // starts a new list.
        List blobs = pendingBlobs;
        pendingBlobs = null;
        if (!blobs.isEmpty()) {
            taskRunner.execute(new BlobRefTask(this, client, blobs));
        }
    }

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
        BlobReference blobRef;
        try {
            blobRef = JsonCodec.fromJson(object.body, BlobReference.class);
            // A missing hash or link is raised as an exception so that it takes the same logging
            // path as a decode failure.
            if (blobRef.hash == null || blobRef.link == null) {
                throw new Exception("Missing fields on blob ref");
            }
            
            // Links with any other scheme, hosted ones included, enter this branch; only hosted
            // links are registered, and the return drops the rest without a log.
            if (!blobRef.link.startsWith("http://") && !blobRef.link.startsWith("https://") && !blobRef.link.startsWith("longdan://")) {
                // hosted:// links get the blob hash appended after '#'
                if (blobRef.link.startsWith("hosted://")) {
                    // URL_SAFE | NO_WRAP: a single line using '-' and '_'
                    // instead of '+' and '/'.
                    String blobHash = Base64.encodeToString(blobRef.hash, Base64.URL_SAFE | Base64.NO_WRAP);
                    String encodedHash = String.format("%s#%s", blobRef.link, blobHash);
                    client.blobs.registerBlob(dbHelper, taskRunner, blobRef.hash, encodedHash, object.timestamp, blobRef.mimeType, blobRef.length, blobRef.label, blobRef.externalKey, Long.valueOf(feed.rowId));
                    pendingBlobs.add(blobRef.hash);
                }
                return;
            }
            client.blobs.registerBlob(dbHelper, taskRunner, blobRef.hash, blobRef.link, object.timestamp, blobRef.mimeType, blobRef.length, blobRef.label, blobRef.externalKey, Long.valueOf(feed.rowId));
            pendingBlobs.add(blobRef.hash);
        } catch (Exception e) {
            // Exceptions from registerBlob or from the list add are caught here as well, so a blob
            // that was already registered can still be logged as a decode failure and left out of
            // the prefetch batch.
            Logger.error("Omlib-processor", "Failed to decode blobRef", e);
        }
    }
}
