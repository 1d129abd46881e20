package obverix.longdan;

/**
 * Answer to a sign-in step: SIGNED_IN with the account's details, or the url of the sign-in page
 * to show.
 */
public class AuthResponse {
    public String status;
    public String url;
    /**
     * confirmAuth reads this to record the signed-in account.
     */
    public Details details;

    public static class Details {
        public String account;
    }
}
