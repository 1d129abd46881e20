package obverix.omlib.interfaces;

import java.util.List;

/**
 * An object that can be sent to a feed: its type, its id bytes (payload), its body and the items
 * that go with it.
 */
public interface Message {
    String getType();

    byte[] getPayload();

    byte[] getBody();

    /**
     * A raw List; the element type is left to each implementation.
     */
    List getItems();
}
