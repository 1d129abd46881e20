package obverix.longdan;

/**
 * Names an item of the store, such as a sticker pack.
 */
public class StoreItemId {
    /**
     * Kind of store item, such as a sticker pack; id is unique within that kind.
     */
    public String type;
    public String id;
}
