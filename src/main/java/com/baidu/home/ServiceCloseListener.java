/*
 * Close handler for the banner built by WalletServiceVipSection. It hides that banner, stores its
 * close state under key 2 and sends the "newHomePageAdClose" statistics event.
 */
package com.baidu.home;

import android.view.View;

import com.baidu.home.cache.HomeStore;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;

class ServiceCloseListener implements View.OnClickListener {
    
    final WalletServiceVipSection owner;

    ServiceCloseListener(WalletServiceVipSection owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        if (tag instanceof View) {
            ((View) tag).setVisibility(View.GONE);
            // Key 2 is the key WalletServiceVipSection.getBannerPos reads. When getCloseState then
            // reports 1, getBannerPos returns -1 and later renders skip this banner.
            HomeStore.setCloseState(v.getContext(), 1, 2);
            PayStatisticsUtil.onEvent(owner.getContext(), "newHomePageAdClose");
        }
    }
}
