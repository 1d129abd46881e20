package obverix.longdan.exception;

/**
 * Failure of a call to the chat server. Unchecked, so senders may call without a throws clause.
 * A permanent error will fail again on retry; a longdan error was reported by the server itself.
 */
public class LongdanException extends RuntimeException {
    private final boolean permanent;
    private final boolean longdanError;

    /**
     * The server reported the failure; permanent says whether a retry can succeed.
     */
    public LongdanException(String message, boolean permanent) {
        super(message);
        this.permanent = permanent;
        this.longdanError = true;
    }

    /**
     * A local or transport failure: never permanent and not reported by the server.
     */
    public LongdanException(Throwable cause) {
        super(cause);
        this.permanent = false;
        this.longdanError = false;
    }

    public boolean isPermanentError() {
        return permanent;
    }

    public boolean isLongdanError() {
        return longdanError;
    }
}
