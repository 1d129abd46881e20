package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the EGL window surface of a GLSurfaceView.
 */
public interface EGLWindowSurfaceFactory {
    EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

    /**
     * Receives the surface that createWindowSurface returned. An implementation that caches it
     * must forget it here.
     */
    void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
