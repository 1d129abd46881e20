/*
 * Hides the whole VIP banner when its close button is tapped, stores that choice through HomeStore
 * and sends the "newHomePageAdClose" statistics event.
 */
package com.baidu.home;

import android.view.View;

import com.baidu.home.cache.HomeStore;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;

class BannerCloseListener implements View.OnClickListener {
    
    final WalletBannerVipSection owner;

    BannerCloseListener(WalletBannerVipSection owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag is the banner root view that addBanner set on the close button; if the tag is
        // not a View, the tap does nothing.
        if (tag instanceof View) {
            ((View) tag).setVisibility(View.GONE);
            HomeStore.setCloseState(v.getContext(),
                    1, 1);
            PayStatisticsUtil.onEvent(owner.getContext(), "newHomePageAdClose");
        }
    }
}
