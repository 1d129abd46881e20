package obverix.longdan;

import java.util.Map;

/**
 * Body of a "ref" or "eref" object: where a blob with this hash can be fetched. externalKey tells
 * that the blob is encrypted with a key held outside the link.
 */
public class BlobReference {
    public byte[] hash;
    public String link;
    public String mimeType;
    public String label;
    public String category;
    public Map<String, String> options;
    public Long timestamp;
    public Long length;
    /**
     * Boxed, so a flag missing from the JSON stays null rather than false.
     */
    public Boolean externalKey;
}
