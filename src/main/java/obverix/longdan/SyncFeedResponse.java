package obverix.longdan;

import java.util.List;

/**
 * The feed's objects, in the order the server received them.
 */
public class SyncFeedResponse {
    /**
     * Null if the server sends no objects field.
     */
    public List<LongdanObject> objects;
}
