package obverix.longdan;

/**
 * Body of an identity feed object.
 */
public class IdentityUpdate {
    /**
     * The identity the update names; null when the body has none.
     */
    public Identity identity;
}
