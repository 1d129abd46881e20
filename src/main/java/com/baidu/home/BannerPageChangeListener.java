/*
 * Keeps the banner's dot row in step with the focus gallery: on each page change the dot at the
 * new index is selected and every other dot is cleared.
 */
package com.baidu.home;

import android.widget.LinearLayout;

import com.baidu.home.ui.widget.FocusImageViewGroup.PageChangeListener;

class BannerPageChangeListener implements PageChangeListener {
    
    final WalletBannerVipSection owner;
    final LinearLayout layout;

    BannerPageChangeListener(WalletBannerVipSection owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onPageChanged(int newPageIndex, int maxPageCount) {
        for (int j = 0; j < maxPageCount; j++) {
            // The null check covers a dot row with fewer children than pages, such as a
            // single-image banner that adds no dots. For example, index 2 of 4 selects child 2 and
            // clears children 0, 1 and 3.
            if (layout.getChildAt(j) != null) {
                layout.getChildAt(j).setSelected((j == newPageIndex));
            }
        }
    }
}
