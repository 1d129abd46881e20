package obverix.omlib.client;

import obverix.longdan.Feed;
import obverix.longdan.TypedId;

/**
 * The feed and typed id that a messages row's feedIdTypedId key is made of.
 */
public class MessageKey {
    /**
     * There is no equals or hashCode, so two keys with the same parts are not equal.
     */
    public Feed feedId;
    public TypedId typedId;
}
