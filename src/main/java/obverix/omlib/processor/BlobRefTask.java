/*
 * Runnable that passes a batch of blob hashes from BlobRefProcessor to client.blobs.prefetch; it
 * keeps owner, but run never reads it.
 */
package obverix.omlib.processor;

import java.util.List;

import obverix.omlib.client.LongdanClient;

class BlobRefTask implements Runnable {
    final BlobRefProcessor owner;
    final LongdanClient client;
    final List blobs;

    BlobRefTask(BlobRefProcessor owner, LongdanClient client, List blobs) {
        this.owner = owner;
        this.client = client;
        this.blobs = blobs;
    }

    @Override
    public void run() {
        client.blobs.prefetch(blobs);
    }
}
