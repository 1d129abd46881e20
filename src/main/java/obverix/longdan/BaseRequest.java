package obverix.longdan;

/**
 * Base of every request sent to the chat server.
 */
public abstract class BaseRequest {
}
