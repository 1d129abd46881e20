/*
 * Stand-in for the wallet SDK's entry point, an outside pay and account service that cannot be
 * reached. No wallet account is signed in: login fails and the wallet services only log that
 * they need one. A page is opened as a plain web link.
 */
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class BaiduWallet {
    public static final int ERROR_NOT_LOGGED_IN = -1;
    private static final String TAG = "BaiduWallet";
    private static BaiduWallet instance;

    private BaiduWallet() {
    }

    public static synchronized BaiduWallet getInstance() {
        if (instance == null) {
            instance = new BaiduWallet();
        }
        return instance;
    }

    public void login(Context context, ILoginBackListener listener) {
        listener.onFail(ERROR_NOT_LOGGED_IN, "no wallet account");
    }

    public void gotoWalletService(Context context, String serviceId, String ext) {
        Log.i(TAG, "wallet service " + serviceId + " needs a wallet account");
    }

    public void accessWalletService(Context context, long serviceId, String ext) {
        Log.i(TAG, "wallet service " + serviceId + " needs a wallet account");
    }

    public void startPage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
