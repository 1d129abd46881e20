package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws into a GLSurfaceView; its GL thread calls it.
 */
public interface Renderer {
    void onSurfaceCreated(GL10 gl, EGLConfig config);

    /**
     * Called again whenever the surface's size changes, not only once.
     */
    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);
}
