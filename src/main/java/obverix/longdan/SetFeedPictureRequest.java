package obverix.longdan;

/**
 * Sets the picture of a feed from uploaded blobs.
 */
public class SetFeedPictureRequest extends BaseRequest {
    public Feed feed;
    /**
     * Links of blobs already uploaded; the request itself carries no picture bytes.
     */
    public String thumbnailLink;
    public String pictureLink;
}
