package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The first RGB565 configuration, with a 16-bit depth buffer when one is needed, for views that
 * set no chooser of their own.
 */
class SimpleEGLConfigChooser implements ConfigChooser {
    private final int[] configSpec;

    SimpleEGLConfigChooser(GLSurfaceView view, boolean needDepth) {
        // EGL treats each size as a minimum, so a depth of 0 accepts any depth buffer.
        configSpec = new int[] {
            EGL10.EGL_RED_SIZE, 5,
            EGL10.EGL_GREEN_SIZE, 6,
            EGL10.EGL_BLUE_SIZE, 5,
            EGL10.EGL_DEPTH_SIZE, needDepth ? 16 : 0,
            EGL10.EGL_NONE };
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only one config is asked for. A failed call or no match throws rather than returning
        // null.
        if (!egl.eglChooseConfig(display, configSpec, configs, 1, count) || count[0] <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        return configs[0];
    }
}
