package obverix.omlib.interfaces;

/**
 * Told when a sent object is done, sent or failed; its row's messageStatus says which.
 */
public interface SendCallback {
    /**
     * Called outside the monitor's lock. An exception thrown here is logged, not passed on.
     */
    void onSendComplete(long objectId);
}
