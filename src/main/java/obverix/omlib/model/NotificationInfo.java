package obverix.omlib.model;

/**
 * A short-lived notification: shown until expiresAt (ms), for the feed with row id feedId.
 */
public class NotificationInfo {
    /**
     * An absolute time in ms, on the same scale as System.currentTimeMillis().
     */
    public long expiresAt;
    public long feedId;
    public String text;
    public String title;
}
