package obverix.longdan;

/**
 * Where the server delivered a direct message: its feed and time (microseconds).
 */
public class DirectMessageResponse {
    public long timestamp;
    /**
     * The feed actually used, which may differ from the request's guess.
     */
    public Feed feed;
    public String deliveryId;
}
