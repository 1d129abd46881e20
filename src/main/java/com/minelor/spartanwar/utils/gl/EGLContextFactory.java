/*
 * Lets a GLSurfaceView plug in its own context handling; ContextFactory makes shared extra
 * contexts, DefaultContextFactory a single one.
 */
package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates and destroys the EGL contexts of a GLSurfaceView.
 */
public interface EGLContextFactory {
    EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);

    void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
