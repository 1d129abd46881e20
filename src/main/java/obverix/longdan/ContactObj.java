package obverix.longdan;

/**
 * Body of a shared contact.
 */
public class ContactObj {
    public ContactInfo info;

    /**
     * Nested so that the JSON keeps the contact under an info field.
     */
    public static class ContactInfo {
        public String name;
        public String account;
    }
}
