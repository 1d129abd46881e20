/*
 * Builds the top VIP block of the wallet home page from a HomeCfgResponseVip: an optional
 * auto-paging banner from the first group of banner3, and, when paycode3 has data, a two-column
 * grid of buttons from its first group. render clears the root view and rebuilds everything, so
 * each call replaces the earlier content. getBannerPos combines the stored close flag under key 1
 * with whether that banner group has items. addBanner attaches BannerCloseListener and
 * BannerPageChangeListener to the inflated views. The handleItemClick override here only sends
 * statistics events.
 */
package com.baidu.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.home.datamodel.HomeCfgResponseVip;
import com.baidu.home.datamodel.HomeCfgResponseVip.Category;
import com.baidu.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.home.cache.HomeStore;
import com.baidu.home.ui.widget.FocusImageViewGroup;
import com.baidu.home.ui.widget.GridLayout;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.DisplayUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;

class WalletBannerVipSection extends HomeBaseView {
    
    final WalletHomeActivityVip activity;

    public WalletBannerVipSection(WalletHomeActivityVip activity, Context base, ViewGroup rootView) {
        super(activity, base, rootView);
        
        this.activity = activity;
    }

    @Override
    protected void handleItemClick(Item item) {
        Context context = getContext();
        
        // A missing item, context or link address ends the method without an event.
        if (null == item || null == context || TextUtils.isEmpty(item.link_addr)) {
            return;
        }

        // The empty string means no event. For example, link_addr "2048" matches the second check
        // and sends "newHomePageQRCode"; any other value sends nothing.
        String event = "";

        if (item.link_addr.equals(String.valueOf(512L))) {
            event = "newHomePageBScanC";
        }
        if (item.link_addr.equals(String.valueOf(2048L))) {
            event = "newHomePageQRCode";
        }
        
        if (!TextUtils.isEmpty(event)) {
            PayStatisticsUtil.onEvent(context, event);
        }
    }

    /**
     * Returns group_pos of banner3's first group. It returns -1 when the close state under key 1
     * equals 1, when banner3 has no data, or when that group's list is null or empty. Callers
     * treat any value of 0 or more as "show the banner".
     */
    private int getBannerPos(Category banner3) {
        int pos = -1;

        if (1 == HomeStore.getCloseState(getContext(), 1)) {
            LogUtil.d(WalletHomeActivityVip.TAG,
                    getClass().getName() + ": banner is closed.");
        } else {
            if (hasCategoryData(banner3)) {
                if ((null != banner3.data) && (banner3.data.length > 0)) {
                    Item[] items = banner3.data[0].list;
                    if (null == items || items.length == 0) {
                        return pos;
                    }
                    
                    pos = banner3.data[0].group_pos;
                }
            }
        }

        return pos;
    }

    private void addBanner(Category banner3, String prefix) {
        // addBanner repeats the getBannerPos check, so a direct call still does nothing for a
        // closed or empty banner.
        if (getBannerPos(banner3) >= 0) {
            Item[] items = banner3.data[0].list;
            View bannerView = inflateItemView("wallet_home_banner_vip", getRootView(), null);
            FocusImageViewGroup banner = (FocusImageViewGroup) bannerView.findViewById(ResUtils
                    .id(getContext(), "wallet_home_banner_gallery"));
            LinearLayout indicator = (LinearLayout) bannerView.findViewById(ResUtils.id(getContext(),
                    "wallet_home_banner_indicators"));
            ImageView banner_close = (ImageView) bannerView.findViewById(ResUtils.id(getContext(),
                    "wallet_home_banner_close"));

            // The tag lets BannerCloseListener hide the whole inflated banner, not just the close
            // button.
            banner_close.setTag(bannerView);
            banner_close.setOnClickListener(new BannerCloseListener(this));

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            int screenWidth = DisplayUtils.getDisplayWidth(getContext());

            // The banner keeps a 720:135 ratio to screen width. For example, a width of 1080 gives
            // 1080*135/720 = 202 px after integer division.
            int h = screenWidth * 135 / 720;

            // getLayoutParams returns null when the view has no params yet, so new ones are
            // created. Otherwise the existing params are resized in place.
            if (null == params) {
                params = new FrameLayout.LayoutParams(screenWidth, h);
            } else {
                params.width = screenWidth;
                params.height = h;
            }

            banner.setLayoutParams(params);
            banner.setFocusConfigInfo(items, prefix);
            int indicatorRes = ResUtils.drawable(getContext(), "wallet_home_indicators");

            // This single 8dp template is copied for each dot.
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(getContext(), 8), DisplayUtils.dip2px(getContext(), 8));

            // Dots are built only for two or more images. A single image hides the row, which then
            // has no children.
            if (items.length > 1) {
                for (int j = 0; j < items.length; j++) {
                    View view = new View(getContext());
                    view.setBackgroundResource(indicatorRes);
                    view.setSelected(j == 0);
                    // Each dot gets a copy of the template, so the leftMargin set afterwards
                    // affects only later dots. The first dot has no margin and each later dot is
                    // 10dp from the one before.
                    indicator.addView(view, new LinearLayout.LayoutParams(indicatorParams));
                    indicatorParams.leftMargin = DisplayUtils.dip2px(getContext(), 10);
                }

                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            // The first dot was selected at creation, matching the gallery's first image. From
            // then on the listener moves the selection.
            banner.setCurrFocusImagePos(new BannerPageChangeListener(this, indicator));
        }
    }

    public void render(HomeCfgResponseVip content) {
        if (!validateResponse(content)) {
            return;
        }

        // Clearing the root first means a repeated render replaces the views instead of appending
        // to them.
        getRootView().removeAllViews();

        // The banner check is the same in both branches. The paycode3 branch also adds the button
        // grid after the banner.
        if (!hasCategoryData(content.paycode3)) {
            if (getBannerPos(content.banner3) >= 0) {
                addBanner(content.banner3, content.android_prefix);
            }
        } else {
            if (getBannerPos(content.banner3) >= 0) {
                addBanner(content.banner3, content.android_prefix);
            }

            GridLayout buttonLayout = new GridLayout(getContext());

            buttonLayout.setColumnCount(2);
            buttonLayout.setHorizontalSpacing(1);
            buttonLayout.setVerticalSpacing(1);
            buttonLayout.setBackgroundColor(ResUtils.getColor(getContext(),
                    "bd_wallet_home_inner_separator"));
            buttonLayout.setEmptyAreaColor(ResUtils.getColor(getContext(),
                    "bd_wallet_home_item_normal_bg"));
            getRootView().addView(buttonLayout);

            inflateLayout("wallet_home_outer_horizontal_seperator");

            // Only the first paycode3 group becomes buttons. Each item inflates one cell into the
            // two-column grid.
            Item[] items = content.paycode3.data[0].list;
            for (int i = 0; i < items.length; i++) {
                Item item = items[i];
                // The default logo is set first, so an item with an empty logo still shows an
                // image. Otherwise android_prefix + logo is loaded over it.
                View itemView = inflateItemView("wallet_home_o2o_item_vip", buttonLayout, item);

                ((NetImageView) itemView.findViewById(ResUtils.
                        id(getContext(), "wallet_home_o2o_img"))).setImageResource(
                        ResUtils.drawable(getContext(), "wallet_home_img_logo")
                );

                if (!TextUtils.isEmpty(item.logo)) {
                    ((NetImageView) itemView.findViewById(ResUtils
                            .id(getContext(), "wallet_home_o2o_img")))
                            .setImageUrl(content.android_prefix + item.logo);
                }

                if (!TextUtils.isEmpty(item.name)) {
                    ((TextView) itemView.findViewById(ResUtils
                            .id(getContext(), "wallet_home_o2o_txt"))).setText(item.name);
                }
            }
        }
    }
}
