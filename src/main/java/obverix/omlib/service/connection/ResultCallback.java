package obverix.omlib.service.connection;

/**
 * Receives the bound service object and runs on the service thread.
 */
public interface ResultCallback {
    void onResult(Object service);
}
