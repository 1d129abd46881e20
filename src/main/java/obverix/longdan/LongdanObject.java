package obverix.longdan;

/**
 * An object of a feed as the server delivers it, and as the client sends it. timestamp is in
 * microseconds; a deleted object is one the server has retracted; version is the one its sender
 * gives it, if any.
 */
public class LongdanObject {
    public Feed feed;
    public TypedId id;
    public String owner;
    public byte[] body;
    public long timestamp;
    public Boolean deleted;
    public Long version;

    @Override
    public String toString() {
        // Names only the type, never the body, and prints null when there is no id.
        return "LongdanObject[" + (id == null ? null : id.type) + " from " + owner + " in " + feed + "]";
    }
}
