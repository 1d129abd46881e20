/*
 * Moves the selected dot in the service banner's indicator row whenever its focus gallery changes
 * page. The dot at the new index is selected and the other dots are cleared.
 */
package com.baidu.home;

import android.widget.LinearLayout;

import com.baidu.home.ui.widget.FocusImageViewGroup.PageChangeListener;

class ServicePageChangeListener implements PageChangeListener {
    
    final WalletServiceVipSection owner;
    final LinearLayout layout;

    ServicePageChangeListener(WalletServiceVipSection owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onPageChanged(int newPageIndex, int maxPageCount) {
        for (int j = 0; j < maxPageCount; j++) {
            // The null check skips page indexes with no matching dot, as with a single-image
            // banner. For example, page 1 of 3 selects child 1 only.
            if (layout.getChildAt(j) != null) {
                layout.getChildAt(j).setSelected((j == newPageIndex));
            }
        }
    }
}
