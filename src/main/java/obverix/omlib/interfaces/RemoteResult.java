package obverix.omlib.interfaces;

/**
 * Result of an upload: the blob's link, and its key when the blob is encrypted.
 */
public class RemoteResult {
    public String link;
    /**
     * Null when the blob is not encrypted.
     */
    public byte[] key;
}
