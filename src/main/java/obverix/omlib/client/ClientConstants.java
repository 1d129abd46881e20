package obverix.omlib.client;

/**
 * Holds constants that the client classes share.
 */
public class ClientConstants {
    /**
     * Mime type of uploads whose notice goes inline, as a visible object of the feed, rather than
     * over the side channel.
     */
    public static final String INLINE_TYPE = "image/jpeg";
}
