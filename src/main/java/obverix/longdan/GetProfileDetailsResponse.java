/*
 * Carries the UserProfile returned for a profile details request.
 */
package obverix.longdan;

public class GetProfileDetailsResponse {
    public UserProfile details;
}
