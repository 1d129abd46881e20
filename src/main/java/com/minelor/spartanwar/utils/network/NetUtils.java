/*
 * Static entry point for network helpers. The encryption, hashing and encoding calls forward to
 * CryptoCodec, while initialize and release bind and unbind the native side. Release is deferred
 * to the GL thread.
 */
package com.minelor.spartanwar.utils.network;

import com.minelor.spartanwar.GameActivity;

public class NetUtils {
    public static void initialize() {
        initJNI();
    }

    public static String aesDefaultDecrypt(byte[] encodeByte) {
        return CryptoCodec.aesDecrypt(encodeByte);
    }

    public static String aesDefaultEncrypt(String text, String secretKey) {
        // Keys longer than 32 characters are truncated
        if (secretKey != null && secretKey.length() > 32) {
            secretKey = secretKey.substring(0, 32);
        }
        return CryptoCodec.aesEncrypt(text, secretKey);
    }

    private static native void initJNI();

    public static String urlDecode(String argEncodeString) {
        return CryptoCodec.urlDecode(argEncodeString);
    }

    public static String urlEncode(String argDecodeString) {
        return CryptoCodec.urlEncode(argDecodeString);
    }

    static native void releaseJNI();

    public static void release() {
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                NetUtils.releaseJNI();
            }
        });
    }

    public static String md5Encode(String argDecodeString) {
        return CryptoCodec.md5(argDecodeString);
    }

    public static String encodeBase64(String argDecodeString) {
        return CryptoCodec.encodeBase64(argDecodeString);
    }

    public static native String fuck();
}
