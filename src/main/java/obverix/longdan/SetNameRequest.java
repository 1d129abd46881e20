package obverix.longdan;

/**
 * Sets the signed-in account's name; the answer is the profile's new version.
 */
public class SetNameRequest extends BaseRequest {
    /**
     * Sent as given; nothing here checks its length or whether it is empty.
     */
    public String name;
}
