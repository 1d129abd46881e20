/*
 * Fills the view's EGL fields while making contexts. Slot 0 of eglContexts and eglSurfaces is the
 * main context and its window surface, and the other slots hold shared contexts with pbuffers.
 * contextsCreated tells destroyContext that the extra slots must be freed.
 */
package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates the view's main OpenGL ES 2 context and the extra contexts the engine asks for, each
 * sharing the main one and drawing into a 1x1 pbuffer; GL2JNILib.setCurrentContext switches
 * between them.
 */
class ContextFactory implements EGLContextFactory {
    private final GL2JNIView view;

    ContextFactory(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attribs = { GL2JNIView.contextClientVersion, 2, EGL10.EGL_NONE };
        // The native engine decides how many extra contexts there are; with 2, both arrays get 3
        // slots.
        int extra = GL2JNILib.getNumExtraContext();
        view.egl = egl;
        view.eglDisplay = display;
        view.eglContexts = new EGLContext[extra + 1];
        view.eglSurfaces = new javax.microedition.khronos.egl.EGLSurface[extra + 1];
        view.eglContexts[0] = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
        GL2JNIView.checkEglError("createContext", egl);
        int[] pbuffer = { EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE };
        for (int i = 1; i <= extra; i++) {
            // Giving eglContexts[0] as the share context lets objects made on any extra context be
            // used by the main one.
            view.eglContexts[i] = egl.eglCreateContext(display, config, view.eglContexts[0], attribs);
            view.eglSurfaces[i] = egl.eglCreatePbufferSurface(display, config, pbuffer);
            GL2JNIView.checkEglError("createContext(" + i + ")", egl);
        }
        // The window surface may not exist yet, so this can store null; WindowSurfaceFactory fills
        // slot 0 once it creates the surface.
        view.eglSurfaces[0] = view.eglSurface;
        view.contextsCreated = true;
        return view.eglContexts[0];
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        // Extra contexts and pbuffers are freed once per creation, but the main context passed in
        // is destroyed every time.
        if (view.contextsCreated) {
            for (int i = 1; i < view.eglContexts.length; i++) {
                egl.eglDestroySurface(display, view.eglSurfaces[i]);
                egl.eglDestroyContext(display, view.eglContexts[i]);
            }
            view.contextsCreated = false;
        }
        egl.eglDestroyContext(display, context);
    }
}
