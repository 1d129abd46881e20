package obverix.longdan;

/**
 * Body of an acceptance object: the name of the feed's new acceptance state.
 */
public class AcceptanceObj {
    /**
     * The new state's name exactly as sent; nothing checks its value here.
     */
    public String state;
}
