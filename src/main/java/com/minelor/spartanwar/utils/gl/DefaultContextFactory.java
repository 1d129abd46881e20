/*
 * Creates one unshared context that asks for the client version held by the view, and destroys it
 * again.
 */
package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * One context of the view's client version, for views that set no factory of their own.
 */
class DefaultContextFactory implements EGLContextFactory {
    private final GLSurfaceView view;

    DefaultContextFactory(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attribs = { GL2JNIView.contextClientVersion, view.eglContextClientVersion, EGL10.EGL_NONE };
        // When the view's client version is 0, no attribute list is passed, so EGL falls back to
        // its default client version of 1.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                view.eglContextClientVersion != 0 ? attribs : null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
