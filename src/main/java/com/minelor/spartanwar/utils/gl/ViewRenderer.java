package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL view's frames and size changes to the engine.
 */
class ViewRenderer implements Renderer {

    /**
     * view is not kept; all work goes to the engine through GL2JNILib.
     */
    ViewRenderer(GL2JNIView view) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The engine sets itself up in initGL, when the configuration is chosen.
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GL2JNILib.resize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The engine takes one step per frame drawn.
        GL2JNILib.step();
    }
}
