/*
 * Runs ResultCallback tasks one by one on the service thread's looper, each only once a service
 * object is present. setResult publishes the service and wakes a waiting task. quit2 marks the
 * handler finished, wakes waiters and queues a message that stops the looper, so remaining tasks
 * are dropped.
 */
package obverix.omlib.service.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RequestHandler extends Handler {
    private static final int RUNNABLE = 1;
    private static final int QUIT = 2;

    final Object lock = new Object();
    final ServiceConnector owner;

    Object result;
    boolean quit;

    public RequestHandler(ServiceConnector owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    public void quit2() {
        // quit is set before notifying, so a task blocked in handleMessage sees it on waking and
        // leaves the wait.
        quit = true;
        sendMessage(obtainMessage(QUIT));
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    void setResult(Object o) {
        result = o;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    void post(ResultCallback r) {
        Message m = obtainMessage(RUNNABLE);
        m.obj = r;
        sendMessage(m);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RUNNABLE) {
            ResultCallback task = (ResultCallback)msg.obj;
            // A waiting task blocks the looper, so later tasks queue behind it until the service
            // arrives or quit2 runs.
            Object service = result;
            if (service == null) {
                // wait until the service is bound or the handler quits
                synchronized (lock) {
                    while (!quit) {
                        service = result;
                        if (service != null) {
                            break;
                        }
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            // After quit, callbacks are dropped without running, and are told so.
            if (!quit && service != null) {
                task.onResult(service);
            } else {
                task.onDropped();
            }
        } else if (msg.what == QUIT) {
            // Tasks posted before quit2 are reached before this message and, seeing quit set, are
            // dropped.
            result = null;
            getLooper().quit();
        }
    }
}
