package obverix.longdan;

/**
 * What the store holds for one item.
 */
public class StoreItemInfo {
    public Content content;

    /**
     * Nested so that the JSON keeps each kind of content under its own field.
     */
    public static class Content {
        public StickerPack stickerPack;
    }
}
