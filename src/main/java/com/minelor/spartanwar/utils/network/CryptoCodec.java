package com.minelor.spartanwar.utils.network;

import android.util.Base64;

import com.minelor.spartanwar.utils.system.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodings for the engine's network traffic. AES is AES/ECB/PKCS5Padding on a key of the
 * string's UTF-8 bytes, zero-padded to 16, 24 or 32 bytes; its output is Base64 text. The key of
 * the last encryption is the default key that responses are decrypted with. Every failure gives
 * "".
 */
public class CryptoCodec {
    /**
     * Null until aesEncrypt first gets past cipher.init. Before then, aesDecrypt fails and gives
     * "".
     */
    private static String defaultKey = null;

    public static String aesEncrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            // Kept only after init has accepted the key, and still kept if doFinal then fails.
            defaultKey = key;
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logException("CryptoCodec", e);
            return "";
        }
    }

    /**
     * Decrypts Base64 text with the default key.
     */
    public static String aesDecrypt(byte[] encoded) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(defaultKey));
            // Base64.DEFAULT also accepts the NO_WRAP text that aesEncrypt produces.
            return new String(cipher.doFinal(Base64.decode(encoded, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            Logger.logException("CryptoCodec", e);
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        byte[] bytes = key.getBytes("UTF-8");
        // A 10-byte key is padded to 16, a 20-byte key to 24 and a 30-byte key to 32. A key over
        // 32 bytes is cut to its first 32.
        int size = bytes.length <= 16 ? 16 : bytes.length <= 24 ? 24 : 32;
        return new SecretKeySpec(Arrays.copyOf(bytes, size), "AES");
    }

    /**
     * Lower-case hex of the MD5 of the string's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0..255, so every byte is exactly two hex digits: 0x0f becomes
                // "0f", and a digest is 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.logException("CryptoCodec", e);
            return "";
        }
    }

    public static String encodeBase64(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logException("CryptoCodec", e);
            return "";
        }
    }

    public static String urlEncode(String text) {
        try {
            // Form encoding: a space becomes "+", not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            Logger.logException("CryptoCodec", e);
            return "";
        }
    }

    public static String urlDecode(String text) {
        try {
            // Also turns "+" into a space. A malformed % escape throws, which gives "".
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            Logger.logException("CryptoCodec", e);
            return "";
        }
    }
}
