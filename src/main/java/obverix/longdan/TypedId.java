package obverix.longdan;

/**
 * Id of an object within its feed: the object type and the id bytes.
 */
public class TypedId {
    /**
     * The type and the data together identify an object within its feed.
     */
    public String type;
    public byte[] data;
}
