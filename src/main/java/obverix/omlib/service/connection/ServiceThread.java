/*
 * A background-priority looper thread that starts itself in the constructor and builds its
 * RequestHandler on its own looper.
 */
package obverix.omlib.service.connection;

import android.os.HandlerThread;
import android.os.Process;

public class ServiceThread extends HandlerThread {
    final ServiceConnector owner;
    final RequestHandler handler;

    public ServiceThread(ServiceConnector owner) {
        super("SERVICE-HELPER",
                Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
        start();
        // getLooper blocks until the started thread has prepared its looper.
        handler = new RequestHandler(owner, getLooper());
    }
}
