package obverix.longdan;

/**
 * An object of a feed as the server delivers it. timestamp is in microseconds; a deleted object
 * is one the server has retracted.
 */
public class LongdanObject {
    public Feed feed;
    public TypedId id;
    public String owner;
    public byte[] body;
    public long timestamp;
    public Boolean deleted;

    @Override
    public String toString() {
        return "LongdanObject[" + (id == null ? null : id.type) + " from " + owner + " in " + feed + "]";
    }
}
