/*
 * Round-trips a LongdanObject through JsonCodec and a map through LongMapCodec. Byte arrays go
 * into JSON as base64 strings, while long keys and values keep their full range.
 */
package obverix.omlib.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obverix.json.JsonCodec;
import obverix.longdan.Feed;
import obverix.longdan.LikeUpdate;
import obverix.longdan.LongdanObject;
import obverix.longdan.TypedId;

/** The wire codec and the like-map codec read back what they write. */
@RunWith(RobolectricTestRunner.class)
public class CodecsTest {

    @Test
    public void jsonCodecRoundTripsBytesAsBase64() {
        LongdanObject o = new LongdanObject();
        o.feed = new Feed();
        o.feed.account = "alice";
        o.id = new TypedId();
        o.id.type = "text";
        // The negative byte tests that base64 covers the full byte range; the assertion below pins
        // the encoded form under "data".
        o.id.data = new byte[] { -1, 0, 62, 63 };
        o.body = "<b>".getBytes();
        // A timestamp beyond int range, so the round trip must keep it as a long.
        o.timestamp = 12345678901234L;
        String json = JsonCodec.toJson(o);
        assertTrue(json, json.contains("\"data\":\"/wA+Pw==\""));
        LongdanObject back = JsonCodec.fromJsonBytes(JsonCodec.toJsonBytes(o), LongdanObject.class);
        assertArrayEquals(o.id.data, back.id.data);
        assertArrayEquals(o.body, back.body);
        assertEquals(o.timestamp, back.timestamp);
        assertEquals(o.feed, back.feed);
        // The JSON key "Tally" maps to the likes field.
        assertEquals(Long.valueOf(4), JsonCodec.fromJson("{\"Tally\":4}", LikeUpdate.class).likes);
    }

    @Test
    public void longMapCodecRoundTripsAndEmptyIsNull() {
        Map<Long, Long> likes = new HashMap<>();
        likes.put(7L, 2L);
        // A negative key and Long.MAX_VALUE check the extremes of the long range.
        likes.put(-1L, Long.MAX_VALUE);
        byte[] blob = LongMapCodec.encode(likes);
        // The encoded size of these two entries is pinned at 40 bytes, so any change to the layout
        // shows up here.
        assertEquals(40, blob.length);
        assertEquals(likes, LongMapCodec.decode(blob));
        // An empty map encodes to null and null decodes to an empty map, so the two calls undo
        // each other for the empty case.
        assertNull(LongMapCodec.encode(new HashMap()));
        assertTrue(LongMapCodec.decode(null).isEmpty());
    }
}
