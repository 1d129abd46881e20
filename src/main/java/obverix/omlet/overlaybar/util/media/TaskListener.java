/*
 * Callbacks a ListenerTask makes on result, progress and cancellation.
 */
package obverix.omlet.overlaybar.util.media;

public interface TaskListener {
    void  onResult(Object o);
    void  onProgress(Object... values);
    void  onCancel(Object o);
}
