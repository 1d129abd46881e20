package com.minelor.spartanwar.utils.network;

/**
 * How the engine wants a request handled; the engine passes the position in this list
 * (0 normal, 1 not encrypted, 2 download). Unknown values mean normal.
 */
public enum RequestMode {
    EXT_HTTP_MODE_NORMAL,
    EXT_HTTP_MODE_NOT_ENCRYPT,
    EXT_HTTP_MODE_DOWNLOAD;

    /**
     * Works on the ordinal, so the order of the constants must match the engine's numbers.
     */
    public static RequestMode fromValue(int value) {
        RequestMode[] modes = values();
        return value >= 0 && value < modes.length ? modes[value] : EXT_HTTP_MODE_NORMAL;
    }
}
