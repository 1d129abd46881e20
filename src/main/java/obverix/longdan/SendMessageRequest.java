package obverix.longdan;

/**
 * Sends an object to a feed the sender is a member of.
 */
public class SendMessageRequest extends BaseRequest {
    public Feed feed;
    /**
     * Id of the object being sent; its type names the kind of body.
     */
    public TypedId typedId;
    public byte[] body;
}
