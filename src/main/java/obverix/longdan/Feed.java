package obverix.longdan;

import obverix.json.JsonCodec;

/**
 * Identifies a feed on the server. Its JSON form is the feed's key in the local store
 * (feeds.identifier), so toString, equals and hashCode all go through that form.
 */
public class Feed {
    public String kind;
    public String account;
    public byte[] key;

    @Override
    public String toString() {
        return JsonCodec.toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        // Changing any field changes equals and hashCode, so don't mutate a Feed while it is a map
        // key.
        return o instanceof Feed && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
