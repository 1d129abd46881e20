/*
 * Stand-in for the wallet SDK's Base64 codec, over android.util.Base64.
 */
package com.baidu.wallet.core.utils.support;

import java.io.IOException;

public final class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) throws IOException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad Base64 input", e);
        }
    }
}
