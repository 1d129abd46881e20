package obverix.omlib.client;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import obverix.json.JsonCodec;
import obverix.longdan.AuthResponse;
import obverix.longdan.exception.LongdanException;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.DeviceRecord;
import obverix.omlib.exception.AuthenticationException;

/**
 * Who is signed in on this device, and the sign-in steps with the server: start (with a partner's
 * sign-in token, or for the sign-in page), confirm the page's code, complete.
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
        // When there is no device row yet, the device also counts as signed out.
        DeviceRecord device = client.getDevice();
        return device == null ? null : device.account;
    }

    /**
     * Starts signing in for the applications. The answer is SIGNED_IN with the account's details,
     * or the sign-in page's url, which ends at redirect with the code for confirmAuth.
     */
    public AuthResponse startAuth(String redirect, List<String> applications, String partner, String ssoType,
            String ssoToken, String flow) throws AuthenticationException {
        // LinkedHashMap keeps the keys in this order; null arguments are still put in as keys.
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("redirect", redirect);
        request.put("applications", applications);
        request.put("partner", partner);
        request.put("ssoType", ssoType);
        request.put("ssoToken", ssoToken);
        request.put("flow", flow);
        return authCall("auth/start", request);
    }

    /**
     * Trades the sign-in page's code, with the access key its url carried, for the account, and
     * completes the sign-in. The last argument is not used.
     */
    public void confirmAuth(Context context, String code, String accessKey, String unused) throws AuthenticationException {
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("code", code);
        request.put("key", accessKey);
        // Only the answer's details are used; status and url are ignored.
        completeAuth(authCall("auth/confirm", request).details);
    }

    AuthResponse authCall(String path, Map<String, Object> request) throws AuthenticationException {
        try {
            return client.msgClient().post(path, JsonCodec.toJsonBytes(request), MessageClient.JSON, AuthResponse.class);
        } catch (LongdanException e) {
            // Every server or network failure becomes an AuthenticationException that names the
            // step and keeps the cause.
            throw new AuthenticationException("Sign-in step " + path + " failed", e);
        }
    }

    /**
     * Records the signed-in account on this device and as an owned account; returns once stored.
     */
    public void completeAuth(final AuthResponse.Details details) {
        // Lets the caller wait for the write, which runs on the writer thread.
        final CountDownLatch stored = new CountDownLatch(1);
        client.runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner runner) {
                try {
                    DeviceRecord device = client.getDevice();
                    device.account = details.account;
                    helper.update2(device);
                    // A row made before sign-in has owned false, so it is set here.
                    AccountRecord me = client.accountManager.ensureAccount(details.account, helper, runner, false);
                    if (!me.owned) {
                        me.owned = true;
                        helper.update2(me);
                    }
                } finally {
                    // Counted down in finally so that a failing write still releases the waiting
                    // caller.
                    stored.countDown();
                }
            }
        });
        try {
            // Waits at most 30 seconds, then returns whether or not the write has run.
            stored.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up still see it.
            Thread.currentThread().interrupt();
        }
    }
}
