/*
 * Base for table row classes; hashValue turns a key into a long hash.
 */
package obverix.omlib.orm;

import java.util.Arrays;

/**
 * Base class for tables.
 */
public class Entity {
    public static long hashValue(Object value) {
        if(value instanceof byte[]) {
            // Hashes array contents, so equal byte keys match; a null value throws.
            return Arrays.hashCode((byte[])value);
        } else {
            return value.hashCode();
        }
    }
}
