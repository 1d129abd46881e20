package obverix.omlib.client;

import obverix.omlib.db.model.DeviceRecord;

/**
 * Who is signed in on this device.
 */
public class AuthManager {
    final LongdanClient client;

    AuthManager(LongdanClient client) {
        this.client = client;
    }

    /**
     * The signed-in account, or null before sign-in.
     */
    public String getAccount() {
        DeviceRecord device = client.getDevice();
        return device == null ? null : device.account;
    }
}
