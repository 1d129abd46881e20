/*
 * Binds to an Android service and lets callers queue callbacks that run on a dedicated background
 * thread once the bound service is available. connect2 must come first: it creates the
 * ServiceThread and starts binding. runWithService and runBlocking post to that thread's handler,
 * and disconnect2 stops the thread and unbinds. The shared lock guards the thread field against
 * the connection's bind and unbind callbacks. Subclasses supply the bind intent, the conversion of
 * the binder into a service object, and a hook that runs after binding.
 */
package obverix.omlib.service.connection;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

import obverix.omlib.Logger;
import obverix.omlib.OmlibUtils;

public abstract class ServiceConnector {
    protected final Object lock = new Object();
    protected final OmletServiceConnection connection = new OmletServiceConnection(this);

    boolean bound;
    protected ServiceThread thread;
    protected Object service;
    protected Context appContext;

    private void checkConnected() {
        if (thread == null) {
            throw new IllegalStateException("Service is not connected-- run() must be called after connect() and before disconnect()");
        }
    }

    /**
     * Bind to service, low level.
     */
    public void connect2(Context context) {
        if( thread != null ) {
            throw new IllegalStateException("Already called connect");
        }

        // Hang on to the *application* context.
        appContext = context.getApplicationContext();

        // The thread is created under the lock so the connection callback, which reads thread
        // under the same lock, sees it when the bind result arrives.
        synchronized (lock) {
            thread = new ServiceThread(this);
        }

        Intent i = createBindIntent(context);
        // bound records whether bindService accepted the request, and disconnect2 unbinds only
        // when it is true.
        bound = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    public void runWithService(ResultCallback runnable) {
        checkConnected();

        // Returns at once; the callback runs later on the service thread, waiting there if the
        // service is not yet bound.
        thread.handler.post(runnable);
    }

    /**
     * Unbind from service
     */
    public void disconnect2(Context context) {
        synchronized (lock) {
            if (thread != null) {
                // The thread is stopped and cleared before unbinding, so callbacks still waiting
                // are dropped rather than left blocked.
                thread.handler.quit2();
                thread = null;
            }
        }
        if (bound) {
            bound = false;
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                Logger.error("SERVICE-HELPER", "Service is not bound!", e);
            }
        }
    }

    /**
     * @return typed service for connection
     */
    protected abstract Object toService(IBinder service);

    /**
     * Callback for subclasses
     */
    protected abstract void onServiceBound(IBinder service);

    /**
     * Blocks the caller until the callback has run and rethrows whatever it threw; if disconnect2
     * drops the callback first, it throws IllegalStateException. It must not be called on the
     * service thread, which would then wait on itself.
     */
    public void runBlocking(final ResultCallback callback) {
        checkConnected();

        final CountDownLatch latch = new CountDownLatch(1);
        // A one-slot array lets the inner callback hand its throwable back to this thread. The
        // latch's countDown and await order the write before the read.
        final Throwable[] errors = new Throwable[1];
        thread.handler.post(new ResultCallback() {
            public void onResult(Object service) {
                try {
                    callback.onResult(service);
                } catch (Throwable t) {
                    errors[0] = t;
                } finally {
                    latch.countDown();
                }
            }

            public void onDropped() {
                errors[0] = new IllegalStateException("Service disconnected before the callback ran");
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            Logger.error("SERVICE-HELPER", "service binding helper runnable interrupted", e);
        }

        if (errors[0] != null) {
            throw OmlibUtils.propagate(errors[0]);
        }
    }

    /**
     * @return intent for binding to the service.
     */
    protected abstract Intent createBindIntent(Context context);

    public Context getContext() {
        return appContext;
    }

    public Object getService() {
        return service;
    }
}
