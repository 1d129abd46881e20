/*
 * Handles a realtime push message, given the client to act through.
 */
package obverix.omlib.client.listener;

import obverix.longdan.RealtimePushMessage;
import obverix.omlib.client.LongdanClient;

public interface PushListener {
    void onPush(LongdanClient client, RealtimePushMessage push);
}
