/*
 * Parks objects under the hex text of a key until take hands back the whole list for that key and
 * forgets it. Both methods lock the instance, so parking and taking from different threads share
 * one map.
 */
package obverix.omlib.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obverix.longdan.LongdanObject;
import obverix.omlib.model.HexUtils;

/**
 * Objects that arrived before the object they refer to, parked under that object's key until it
 * is stored.
 */
public class PendingObjects {
    private final Map<String, List<LongdanObject>> waiting = new HashMap<String, List<LongdanObject>>();

    public synchronized void enqueue(LongdanObject obj, byte[] key) {
        // Byte arrays compare by identity as map keys, so the key becomes hex text; two equal keys
        // then share one list.
        String k = HexUtils.toHex(key);
        List<LongdanObject> list = waiting.get(k);
        if (list == null) {
            list = new ArrayList<LongdanObject>();
            waiting.put(k, list);
        }
        list.add(obj);
    }

    synchronized List<LongdanObject> take(byte[] key) {
        List<LongdanObject> list = waiting.remove(HexUtils.toHex(key));
        // An unknown key gives an empty list rather than null.
        return list == null ? Collections.<LongdanObject>emptyList() : list;
    }
}
