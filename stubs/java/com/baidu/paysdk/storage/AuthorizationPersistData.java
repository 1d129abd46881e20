/*
 * Stand-in for the pay SDK's stored account data, part of an outside account service: the
 * signed-in user's id (none until a login is saved by AccountManager) and whether the user hides
 * the asset amounts (off unless set in the preferences).
 */
package com.baidu.paysdk.storage;

import android.content.Context;

import com.baidu.wallet.base.datamodel.AccountManager;

public final class AuthorizationPersistData {

    private AuthorizationPersistData() {
    }

    public static boolean isAssetHidden(Context context) {
        return context.getSharedPreferences(AccountManager.PREFS, Context.MODE_PRIVATE)
                .getBoolean("asset_hidden", false);
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(AccountManager.PREFS, Context.MODE_PRIVATE)
                .getString("user_id", "");
    }
}
