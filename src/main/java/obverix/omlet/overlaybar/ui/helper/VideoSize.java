package obverix.omlet.overlaybar.ui.helper;

/**
 * Width and height of a picture or video, in pixels.
 */
public class VideoSize {
    /**
     * Both fields are final, so a VideoSize never changes once it is built.
     */
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
