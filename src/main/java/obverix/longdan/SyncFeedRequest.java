package obverix.longdan;

/**
 * Asks for the objects of a feed that the server received after since (microseconds; 0 for all).
 */
public class SyncFeedRequest extends BaseRequest {
    public Feed feed;
    /**
     * Uses the same microsecond unit as LongdanObject.timestamp.
     */
    public long since;
}
