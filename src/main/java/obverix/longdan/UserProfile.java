package obverix.longdan;

import java.util.List;

/**
 * A profile as the server keeps it; version grows with each change.
 */
public class UserProfile {
    public String name;
    public List<Identity> identities;
    public String thumbnailLink;
    /**
     * applyOwnProfile stores only whether this is set, as the picture source's encrypted flag.
     */
    public byte[] thumbnailKey;
    public long version;
    public Long hasAppData;
}
