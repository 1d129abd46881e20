package obverix.longdan;

/**
 * Asks for the public profile of an account.
 */
public class ProfileRequest extends BaseRequest {
    /**
     * This can be any account, not only the signed-in one.
     */
    public String account;
}
