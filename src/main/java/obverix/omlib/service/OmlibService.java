package obverix.omlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import obverix.omlib.api.OmletApi;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.job.GcmRegistrationJob;
import obverix.omlib.service.connection.SettingsProvider;

/**
 * The bound service that hosts the chat client for the app's screens. Unless the omlet.nopush
 * setting is true, the device registers for pushes when the service starts.
 */
public class OmlibService extends Service implements OmletApi {
    /**
     * The same binder is returned for every bind.
     */
    private final IBinder binder = new LocalBinder();
    private LongdanClient client;

    /**
     * Hands the service itself to clients in the same process.
     */
    public class LocalBinder extends Binder {
        public OmlibService getService() {
            return OmlibService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new LongdanClient(this);
        // Boolean.TRUE.equals accepts a null setting, and null counts as push on.
        if (!Boolean.TRUE.equals(SettingsProvider.getInstance(this).getBoolean("omlet.nopush"))) {
            client.jobs().schedule(new GcmRegistrationJob());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The client must not be used after this, although getClient still returns it.
        client.dispose();
        super.onDestroy();
    }

    /**
     * Null before onCreate has run.
     */
    public LongdanClient getClient() {
        return client;
    }
}
