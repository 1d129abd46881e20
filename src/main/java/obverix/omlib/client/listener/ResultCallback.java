/*
 * Receives the outcome of a remote call: a RemoteResult or a LongdanException.
 */
package obverix.omlib.client.listener;

import obverix.longdan.exception.LongdanException;
import obverix.omlib.interfaces.RemoteResult;

public interface ResultCallback {
    void onResult(RemoteResult result);
    void onError(LongdanException error);
}
