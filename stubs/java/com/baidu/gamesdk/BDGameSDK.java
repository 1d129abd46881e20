/*
 * Stand-in for the game SDK (the account and sign-in service), which is not in this repository
 * and cannot be reached. Lifecycle hooks do nothing. login signs in a local account at once: it
 * makes a token for this session and reports LOGIN_SUCCESS; getLoginAccessToken returns that
 * token, or null before a login; getLoginUid the local account's id, made at its first login.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import java.util.UUID;

public final class BDGameSDK {

    private static String accessToken;
    private static String uid;

    private BDGameSDK() {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void login(IResponse response) {
        accessToken = UUID.randomUUID().toString();
        if (uid == null) {
            uid = String.valueOf(UUID.randomUUID().getMostSignificantBits() >>> 1);
        }
        response.onResponse(ResultCode.LOGIN_SUCCESS, "", null);
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static String getLoginUid() {
        return accessToken == null ? null : uid;
    }
}
