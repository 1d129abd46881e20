package obverix.omlib.exception;

/**
 * A sign-in step failed: the server refused it or could not be reached.
 */
public class AuthenticationException extends Exception {
    /**
     * Keeps the underlying failure as the cause.
     */
    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
