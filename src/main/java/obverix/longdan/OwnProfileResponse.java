/*
 * Carries the UserProfile returned for an own-profile request.
 */
package obverix.longdan;

public class OwnProfileResponse {
    public UserProfile profile;
}
