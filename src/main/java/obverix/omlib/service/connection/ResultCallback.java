package obverix.omlib.service.connection;

/**
 * Receives the bound service object and runs on the service thread.
 */
public interface ResultCallback {
    void onResult(Object service);

    /**
     * Called instead of onResult when the connection is closed before the service was present.
     */
    default void onDropped() {}
}
