/*
 * Receives the wallet login result. On success it saves the account status and token through
 * AccountManager, then asks the home activity to refresh. On failure it does nothing.
 */
package com.baidu.home;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

class LoginCallback implements ILoginBackListener {
    
    final WalletHomeActivityVip activity;

    LoginCallback(WalletHomeActivityVip activity) {
        this.activity = activity;
    }

    public void onFail(int errorCode, String msg) {
    }

    public void onSuccess(int accountStatus, String token) {
        // The token is saved first, so it is already stored when refreshAfterLogin runs.
        AccountManager.getInstance(activity.mAct).saveBdussOrToken(accountStatus, token);
        activity.refreshAfterLogin();
    }
}
