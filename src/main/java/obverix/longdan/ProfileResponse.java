/*
 * Server answer that carries one user profile in its single field.
 */
package obverix.longdan;

public class ProfileResponse {
    public UserProfile profile;
}
