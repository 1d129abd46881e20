package obverix.longdan;

/**
 * Asks for the signed-in account's full profile.
 */
public class GetProfileDetailsRequest extends BaseRequest {
}
