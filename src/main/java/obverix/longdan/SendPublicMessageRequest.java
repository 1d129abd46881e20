package obverix.longdan;

/**
 * Sends an object to a public feed.
 */
public class SendPublicMessageRequest extends BaseRequest {
    public Feed feed;
    public TypedId typedId;
    /**
     * Body bytes of the object, as in SendMessageRequest.
     */
    public byte[] body;
}
