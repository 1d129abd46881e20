package obverix.longdan.exception;

/**
 * The server could not be reached; always worth a retry.
 */
public class LongdanNetworkException extends LongdanException {
    /**
     * Uses the cause constructor, so permanent and longdanError are both false.
     */
    public LongdanNetworkException(Throwable cause) {
        super(cause);
    }
}
