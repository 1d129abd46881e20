package obverix.longdan;

/**
 * Body of a read receipt: the sender acknowledged the feed up to timestamp (ms).
 */
public class ReadReceiptObj {
    /**
     * In milliseconds; LongdanObject timestamps are in microseconds, so convert before comparing
     * them.
     */
    public long timestamp;
}
