package obverix.omlib.client;

import java.nio.ByteBuffer;

import obverix.json.JsonCodec;
import obverix.longdan.Feed;
import obverix.longdan.TypedId;

/**
 * Feed states and the keys the local store files feed members and objects under.
 */
public class ClientFeedUtils {

    /**
     * Acceptance of a feed by the signed-in user; the ordinal is stored in feeds.acceptance.
     */
    public enum Acceptance {
        /**
         * The ordinal is what gets stored, so new states go at the end and existing ones keep
         * their order.
         */
        Unknown,
        Accepted,
        Blocked,
        Removed
    }

    /**
     * Key of an account's membership row in a feed: both row ids as big-endian longs.
     */
    public static byte[] feedMemberKey(long accountId, long feedId) {
        // Produces 16 bytes: the account id first, then the feed id. For example, account 1 and
        // feed 2 give seven zero bytes, 01, seven zero bytes, 02. Swapping the two ids gives a
        // different key.
        return ByteBuffer.allocate(16).putLong(accountId).putLong(feedId).array();
    }

    /**
     * Key of an object's messages row: the JSON of its feed and typed id, so it can be read back.
     */
    public static byte[] feedIdTypedId(Feed feed, TypedId id) {
        MessageKey key = new MessageKey();
        key.feedId = feed;
        key.typedId = id;
        // The bytes depend on how the codec writes the key, so an object is found only if it is
        // encoded the same way every time.
        return JsonCodec.toJsonBytes(key);
    }

    /**
     * A fresh typed id for a new object of this type.
     */
    public static TypedId typeFor(String type) {
        TypedId id = new TypedId();
        id.type = type;
        id.data = ClientUtils.createPayload();
        return id;
    }

    /**
     * Reverses feedIdTypedId: it reads a messages key back into its feed and typed id.
     */
    public static MessageKey parseFeedIdTypedId(byte[] key) {
        return JsonCodec.fromJsonBytes(key, MessageKey.class);
    }
}
