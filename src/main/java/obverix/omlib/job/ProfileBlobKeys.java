package obverix.omlib.job;

/**
 * Names and values of the signed-in account's profile as the profile jobs keep it.
 */
class ProfileBlobKeys {
    /**
     * The server's key of the profile's version.
     */
    static final String VERSION_KEY = "profileVersion";

    /**
     * The picture hash of an account showing the default picture: none.
     */
    static final byte[] DEFAULT_HASH = null;
}
