/*
 * Encodes a map of Long keys to Long values as a count followed by key and value pairs, each a
 * big-endian 8-byte long, and decodes it back.
 */
package obverix.omlib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LongMapCodec {
    public static Map decode(byte[] blob) {
        // Null decodes to an empty map, matching encode's null for a null or empty map.
        if(blob == null) {
            return new HashMap();
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(blob);
        DataInputStream din = new DataInputStream(bin);
        try {
            long entries = din.readLong();
            Map mapOfLongs = new HashMap((int)entries);
            for(long i = 0; i < entries; i++) {
                long key = din.readLong();
                long value = din.readLong();
                mapOfLongs.put(key, value);
            }
            return mapOfLongs;
        } catch(IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] encode(Map map) {
        if (map != null && !map.isEmpty()) {
            // Example: {1=2} needs 8 bytes for the count plus 16 for the pair, 24 in all, which is
            // the initial capacity.
            ByteArrayOutputStream bout = new ByteArrayOutputStream((map.size() + 1) * 8);
            DataOutputStream dout = new DataOutputStream(bout);
            try {
                dout.writeLong(map.size());
                for(Map.Entry e : (Set<Map.Entry>) map.entrySet()) {
                    // Non-Long keys or values throw ClassCastException.
                    dout.writeLong((Long) e.getKey());
                    dout.writeLong((Long) e.getValue());
                }
                dout.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bout.toByteArray();
        }
        return null;
    }

}
