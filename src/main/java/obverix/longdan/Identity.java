package obverix.longdan;

/**
 * An identity of an account, such as an e-mail address or a phone number.
 */
public class Identity {
    /**
     * Names the kind of value, such as an e-mail or phone identity.
     */
    public String type;
    public String value;
}
