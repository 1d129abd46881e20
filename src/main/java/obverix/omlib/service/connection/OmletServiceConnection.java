/*
 * Receives the platform's bind and unbind events for a ServiceConnector and copies them into that
 * connector's state. It hands the typed service to the connector's request thread so that queued
 * callbacks can run.
 */
package obverix.omlib.service.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import obverix.omlib.Logger;

class OmletServiceConnection implements ServiceConnection {
    final ServiceConnector owner;

    OmletServiceConnection(ServiceConnector owner) {
        this.owner = owner;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        owner.bound = true;
        Logger.debug("SERVICE-HELPER", "service connected");
        try {
            // The thread check is made under the owner's lock because disconnect2 clears thread
            // under the same lock. With no thread, the service is neither converted nor stored.
            synchronized (owner.lock) {
                if (owner.thread != null) {
                    owner.service = owner.toService(service);
                    owner.thread.handler.setResult(owner.service);
                    owner.lock.notify();
                }
            }
            owner.onServiceBound(service);
        } catch (Exception e) {
            Logger.error("SERVICE-HELPER", "Failed to bind Omlet service!", e);
        }
    }

    public void onServiceDisconnected(ComponentName className) {
        Logger.debug("SERVICE-HELPER", "service disconnected");
        owner.bound = false;
        owner.service = null;
        synchronized (owner.lock) {
            if (owner.thread != null) {
                // setResult(null) makes callbacks handled from now on wait again until a reconnect
                // supplies a service.
                owner.thread.handler.setResult(null);
            }
        }
    }
}
