package com.minelor.spartanwar.utils.network;

/**
 * The format the engine expects a response in; the engine passes the position in this list.
 * Unknown (also for values out of range) means the format is taken from the Content-Type.
 */
public enum RequestFormat {
    EXT_HTTP_UNKNOWN,
    EXT_HTTP_JSON,
    EXT_HTTP_TEXT,
    EXT_HTTP_BINARY;

    /**
     * Works on the ordinal, so reordering the constants changes what each engine value means.
     */
    public static RequestFormat fromValue(int value) {
        RequestFormat[] formats = values();
        return value >= 0 && value < formats.length ? formats[value] : EXT_HTTP_UNKNOWN;
    }
}
