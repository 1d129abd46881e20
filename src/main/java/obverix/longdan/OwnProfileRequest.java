package obverix.longdan;

/**
 * Asks for the signed-in account's own profile.
 */
public class OwnProfileRequest extends BaseRequest {
}
