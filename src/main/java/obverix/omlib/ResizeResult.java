/*
 * Plain holder for a resize outcome; coordinates are null when absent.
 */
package obverix.omlib;

import java.io.File;

public class ResizeResult {

    public File file;
    public Double latitude;
    public Double longitude;
    public int width;
    public int height;

}
