package obverix.longdan;

/**
 * Where pushes for a device go: the push service's type and the device's key with it.
 */
public class PushPrincipal {
    public String type;
    /**
     * Key of this device within the push service that type names.
     */
    public String key;
}
