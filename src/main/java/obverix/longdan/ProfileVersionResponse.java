/*
 * Server answer holding one value whose type is left open, as Object.
 */
package obverix.longdan;

public class ProfileVersionResponse {
    public Object value;
}
