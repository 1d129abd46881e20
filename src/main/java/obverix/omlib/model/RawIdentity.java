/*
 * Copies an identity's type and value, and hashes them as the UTF-8 text "type:value" with
 * SHA-256.
 */
package obverix.omlib.model;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import obverix.longdan.Identity;

/**
 * An identity as the local store keys it: identityHash is the SHA-256 of "type:value".
 */
public class RawIdentity {
    public String type;
    public String value;

    public static RawIdentity fromIdentity(Identity identity) {
        RawIdentity raw = new RawIdentity();
        raw.type = identity.type;
        raw.value = identity.value;
        return raw;
    }

    public byte[] hash() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest is always 32 bytes, whatever the lengths of type and value.
            return digest.digest((type + ":" + value).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
