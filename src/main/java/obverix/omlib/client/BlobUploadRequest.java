package obverix.omlib.client;

import java.util.List;
import java.util.Map;

import obverix.longdan.Feed;
import obverix.longdan.Identity;

/**
 * A blob of the local cache to upload, and where its ref goes afterwards: a feed, or directly to
 * an identity and accounts.
 */
public class BlobUploadRequest {
    public byte[] hash;
    public String mimeType;
    public String label;
    public String category;
    public Map<String, String> options;
    /**
     * Set feed for an upload to a feed, or identity, accounts and module for a direct one.
     */
    public Feed feed;
    public Identity identity;
    public List<String> accounts;
    public String module;
}
