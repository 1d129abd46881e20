/*
 * Keeps the view's eglSurface field and slot 0 of eglSurfaces in step with the window surface it
 * creates, and clears the field on destroy.
 */
package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates the view's window surface, which the main context (slot 0) draws into.
 */
class WindowSurfaceFactory implements EGLWindowSurfaceFactory {
    private final GL2JNIView view;

    WindowSurfaceFactory(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        view.eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        // eglSurfaces stays null until ContextFactory has made the contexts; after that, a
        // recreated window surface must replace the stale one in slot 0.
        if (view.eglSurfaces != null) {
            view.eglSurfaces[0] = view.eglSurface;
        }
        return view.eglSurface;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
        view.eglSurface = null;
    }
}
