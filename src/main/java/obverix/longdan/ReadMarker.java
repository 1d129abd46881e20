package obverix.longdan;

/**
 * Body of a read marker: the sender read the feed up to timestamp (ms).
 */
public class ReadMarker {
    /**
     * In milliseconds, unlike object timestamps, which are in microseconds.
     */
    public long timestamp;
}
