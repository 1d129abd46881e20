/*
 * Request carrying a PushPrincipal, the push service type and device key, to register.
 */
package obverix.longdan;

public class RegisterPushRequest extends BaseRequest {
    public PushPrincipal principal;
}
