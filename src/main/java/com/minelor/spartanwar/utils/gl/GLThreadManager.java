package com.minelor.spartanwar.utils.gl;

/**
 * The monitor that every GL thread and its view synchronise on.
 */
class GLThreadManager {
}
