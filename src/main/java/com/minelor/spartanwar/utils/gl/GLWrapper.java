package com.minelor.spartanwar.utils.gl;

import javax.microedition.khronos.opengles.GL;

/**
 * Wraps the GL interface a renderer is given, e.g. for logging.
 */
public interface GLWrapper {
    /**
     * Returning the given gl unchanged wraps nothing.
     */
    GL wrap(GL gl);
}
