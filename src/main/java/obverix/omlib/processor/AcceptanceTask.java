/*
 * Runnable that passes a batch of feeds collected by AcceptanceProcessor to
 * client.feeds.updateFeeds with false; it keeps owner, but run never reads it.
 */
package obverix.omlib.processor;

import java.util.List;

import obverix.omlib.client.LongdanClient;

class AcceptanceTask implements Runnable {
    final AcceptanceProcessor owner;
    final LongdanClient client;
    final List feeds;

    AcceptanceTask(AcceptanceProcessor owner, LongdanClient client, List feeds) {
        this.owner = owner;
        this.client = client;
        this.feeds = feeds;
    }

    @Override
    public void run() {
        client.feeds.updateFeeds(feeds, false);
    }
}
