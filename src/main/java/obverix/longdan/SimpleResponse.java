package obverix.longdan;

/**
 * A server answer that is a single value (a server time in microseconds, a version).
 */
public class SimpleResponse {
    /**
     * Untyped: the caller converts the JSON number to the kind it expects.
     */
    public Object value;
}
