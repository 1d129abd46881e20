package obverix.omlib.client;

import java.security.SecureRandom;

public class ClientUtils {
    /**
     * A single SecureRandom is shared by every caller; it also supplies the device key.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Fresh random id bytes for a new outgoing object.
     */
    public static byte[] createPayload() {
        byte[] payload = new byte[16];
        random.nextBytes(payload);
        return payload;
    }
}
