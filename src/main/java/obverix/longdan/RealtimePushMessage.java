package obverix.longdan;

/**
 * A push that is shown at once and never stored; payload is the JSON of its display data.
 */
public class RealtimePushMessage {
    public String account;
    public Feed feed;
    /**
     * JSON bytes of the display data; none of it is stored.
     */
    public byte[] payload;
}
