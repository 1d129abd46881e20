package obverix.longdan;

/**
 * One sticker of a pack: its image and thumbnail blobs.
 */
public class Sticker {
    public byte[] imageHash;
    public String imageSource;
    public byte[] thumbnailHash;
    public String thumbnailSource;
}
