package obverix.longdan;

import java.util.List;

/**
 * Sends an object directly to an identity and accounts; the server picks the feed they share.
 * feed is the sender's guess of that feed.
 */
public class DirectMessageRequest extends BaseRequest {
    /**
     * This may differ from the feed the server names in its DirectMessageResponse.
     */
    public Feed feed;
    public TypedId type;
    public byte[] body;
    public long version;
    public Identity identity;
    public List<String> accounts;
    public String module;
}
