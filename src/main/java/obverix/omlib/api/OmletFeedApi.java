package obverix.omlib.api;

/**
 * Feeds as the API names them.
 */
public interface OmletFeedApi {
    enum FeedKind {
        Public;

        /**
         * Whether a feed's kind, as the server writes it, is this one.
         */
        public boolean matches(String kind) {
            // Case-insensitive, so "public" matches; a null kind never matches.
            return name().equalsIgnoreCase(kind);
        }
    }
}
