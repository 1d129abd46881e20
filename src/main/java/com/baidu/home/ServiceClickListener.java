/*
 * Calls BaiduWallet.accessWalletService with the constant 8L and an empty string when the bound
 * view is tapped, using that view's context.
 */
package com.baidu.home;

import android.view.View;

import com.baidu.wallet.api.BaiduWallet;

class ServiceClickListener implements View.OnClickListener {
    
    final WalletHomeActivityVip activity;

    ServiceClickListener(WalletHomeActivityVip activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        BaiduWallet.getInstance().accessWalletService(v.getContext(), 
                8L, "");
    }
}
