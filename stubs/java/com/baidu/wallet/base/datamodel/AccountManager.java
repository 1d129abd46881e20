/*
 * Stand-in for the wallet SDK's account store, part of an outside account service. It keeps the
 * token of a login in preferences; with no account server to name the user, the token stands
 * for the user's id (read by AuthorizationPersistData).
 */
package com.baidu.wallet.base.datamodel;

import android.content.Context;

public final class AccountManager {
    public static final String PREFS = "wallet_account";
    private static AccountManager instance;
    private final Context context;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public void saveBdussOrToken(int accountStatus, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("account_status", accountStatus)
                .putString("token", token)
                .putString("user_id", token)
                .apply();
    }
}
