package obverix.omlib.api;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import obverix.omlib.service.OmlibService;
import obverix.omlib.service.connection.ServiceConnector;

/**
 * The app's one connection to the chat service: connect2 binds OmlibService, and callbacks get
 * the service as an OmletApi.
 */
public class OmletApiManager extends ServiceConnector {
    /**
     * Why a sign-in failed.
     */
    public enum Error {
        ACCESS_CODE_INVALID,
        UNKNOWN
    }

    private static OmletApiManager instance;

    /**
     * Synchronized so that two threads asking at once get the same instance.
     */
    public static synchronized OmletApiManager getInstance() {
        if (instance == null) {
            instance = new OmletApiManager();
        }
        return instance;
    }

    public OmletApi getApi() {
        return (OmletApi) getService();
    }

    @Override
    protected Object toService(IBinder service) {
        // Only a same-process OmlibService.LocalBinder works here; any other binder throws
        // ClassCastException.
        return ((OmlibService.LocalBinder) service).getService();
    }

    @Override
    protected void onServiceBound(IBinder service) {}

    @Override
    protected Intent createBindIntent(Context context) {
        // An explicit intent, so only OmlibService is bound.
        return new Intent(context, OmlibService.class);
    }
}
