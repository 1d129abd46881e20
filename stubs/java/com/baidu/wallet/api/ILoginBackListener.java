/*
 * Stand-in for the wallet SDK's login callback.
 */
package com.baidu.wallet.api;

public interface ILoginBackListener {

    void onFail(int errorCode, String msg);

    void onSuccess(int accountStatus, String token);
}
