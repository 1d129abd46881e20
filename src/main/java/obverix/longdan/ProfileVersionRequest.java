package obverix.longdan;

/**
 * Asks for the version of the signed-in account's profile value stored under key.
 */
public class ProfileVersionRequest extends BaseRequest {
    /**
     * Key of one profile value; the answer is that value's version.
     */
    public String key;
}
