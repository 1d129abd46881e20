package obverix.longdan;

/**
 * Body of a feed info object: the feed's name and picture.
 */
public class FeedInfoObj {
    public String name;
    public String thumbnailLink;
    /**
     * Blob hash of the picture; thumbnailLink is where it can be fetched.
     */
    public byte[] thumbnailHash;
}
