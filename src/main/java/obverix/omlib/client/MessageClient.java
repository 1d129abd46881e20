package obverix.omlib.client;

import java.io.IOException;

import obverix.longdan.BaseRequest;
import obverix.longdan.Feed;
import obverix.longdan.exception.LongdanNetworkException;
import obverix.omlib.Logger;

/**
 * The connection to the chat server. No server connection is made yet, so a call fails as a
 * network error, which the job manager retries, and a feed sync is only logged.
 */
public class MessageClient {
    /**
     * Server clock minus local clock (ms), learnt from the server once connected.
     */
    long serverTimeSkew;

    public long getServerTimeSkew() {
        return serverTimeSkew;
    }

    public <T> T call(BaseRequest request, Class<T> responseType) {
        throw new LongdanNetworkException(new IOException("Not connected to the chat server"));
    }

    /**
     * Asks the server for the feed's objects, which come back through processObjects.
     */
    public void syncFeed(Feed feed, boolean force) {
        Logger.info("Omlib-client", "Not connected, feed sync deferred: " + feed);
    }
}
