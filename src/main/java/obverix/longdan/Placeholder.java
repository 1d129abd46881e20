package obverix.longdan;

/**
 * Body of a placeholder object; it carries nothing the client stores.
 */
public class Placeholder {
}
