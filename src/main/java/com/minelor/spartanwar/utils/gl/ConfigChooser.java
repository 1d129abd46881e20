package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the EGL configuration of a GLSurfaceView.
 */
public interface ConfigChooser {
    /**
     * Must return a config; SimpleEGLConfigChooser throws rather than return null.
     */
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
