package obverix.omlib.api;

/**
 * What the bound chat service hands to its clients.
 */
public interface OmletApi {
}
