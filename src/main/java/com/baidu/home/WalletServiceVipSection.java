/*
 * Builds the VIP services block of the wallet home page: one four-column grid for each group in
 * sdk_life3, then a separator, then an optional banner from the second group of banner3. render
 * clears the root view and rebuilds everything on each call. getBannerPos reads the close state
 * under key 2, which ServiceCloseListener writes, and checks that the second banner group has
 * items. addBanner only builds the banner when that position is at least 2. padItems fills each
 * grid to whole rows with null slots, which addServiceGroup draws as blank cells. Tapping an item
 * logs its name as the "newHomePageService" event.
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
import com.baidu.home.datamodel.HomeCfgResponseVip.Group;
import com.baidu.home.datamodel.HomeCfgResponseVip.Item;
import com.baidu.home.cache.HomeStore;
import com.baidu.home.ui.widget.FocusImageViewGroup;
import com.baidu.home.ui.widget.GridLayout;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.NetImageView;
import com.baidu.wallet.core.utils.DisplayUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.ResUtils;

class WalletServiceVipSection extends HomeBaseView {
    
    final WalletHomeActivityVip activity;

    public WalletServiceVipSection(WalletHomeActivityVip activity, Context base, ViewGroup rootView) {
        super(activity, base, rootView);
        this.activity = activity;
    }

    @Override
    protected void handleItemClick(Item item) {
        Context context = getContext();
        // Items without a name send no event.
        if (null == item || null == context || TextUtils.isEmpty(item.name)) {
            return;
        }
        PayStatisticsUtil.onEvent(context, "newHomePageService", null, item.name);
    }

    // Pads the items to a multiple of four so that every grid row is full.
    private Item[] padItems(Item[] items) {
        // Traces: 5 items give (5/4+1)*4 = 8 slots, with slots 5 to 7 left null. 8 items give 8
        // slots, and 0 items give 0. A null list also gives 0, so the copy loop never runs and
        // items.length is never read.
        int cnt = 0;

        if (null != items) {
            if (items.length % 4 == 0) {
                cnt = (items.length / 4) * 4;
            } else {
                cnt = (items.length / 4 + 1) * 4;
            }
        }

        Item[] newItems = new Item[cnt];

        for (int i = 0; i < cnt; ++i) {
            if (i < items.length) {
                newItems[i] = items[i];
            }
        }

        return newItems;
    }

    /**
     * Works like the banner section's check, but reads banner3.data[1] and close key 2. It returns
     * -1 unless there are at least two groups and the second group's list is non-empty.
     */
    private int getBannerPos(Category banner3) {
        int pos = -1;

        if (1 == HomeStore.getCloseState(getContext(), 2)) {
            LogUtil.d(WalletHomeActivityVip.TAG, getClass().getName() + ": banner is closed.");
        } else {
            if (hasCategoryData(banner3)) {
                if ((null != banner3.data) && (banner3.data.length > 1)) {
                    Item[] items = banner3.data[1].list;
                    if (null == items || items.length == 0) {
                        return pos;
                    }

                    pos = banner3.data[1].group_pos;
                }
            }
        }

        return pos;
    }

    private void addBanner(Category banner3, String prefix) {
        // The threshold is 2, not 0. A group_pos of 0 or 1 passes getBannerPos but adds no banner
        // here.
        if (getBannerPos(banner3) >= 2) {
            Item[] items = banner3.data[1].list;
            View bannerView = inflateItemView("wallet_home_banner_vip", getRootView(), null);
            FocusImageViewGroup banner = (FocusImageViewGroup) bannerView.findViewById(
                    ResUtils.id(getContext(), "wallet_home_banner_gallery"));
            LinearLayout indicator = (LinearLayout) bannerView.findViewById(
                    ResUtils.id(getContext(), "wallet_home_banner_indicators"));
            ImageView banner_close = (ImageView) bannerView.findViewById(
                    ResUtils.id(getContext(), "wallet_home_banner_close"));
            // The tag lets ServiceCloseListener hide the whole inflated banner.
            banner_close.setTag(bannerView);
            banner_close.setOnClickListener(new ServiceCloseListener(this));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            int screenWidth = DisplayUtils.getDisplayWidth(getContext());
            // This uses the same 720:135 ratio as the top banner. For example, a width of 720
            // gives 135 px.
            int h = screenWidth * 135 / 720;
            if (null == params) {
                params = new FrameLayout.LayoutParams(screenWidth, h);
            } else {
                params.width = screenWidth;
                params.height = h;
            }

            banner.setLayoutParams(params);

            banner.setFocusConfigInfo(items, prefix);

            int indictatorRes = ResUtils.drawable(getContext(), "wallet_home_indicators");

            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(getContext(), 8),
                    DisplayUtils.dip2px(getContext(), 8));

            // A single image hides the indicator row and adds no dots. That leaves
            // ServicePageChangeListener with no children to update.
            if (items.length > 1) {
                for (int j = 0; j < items.length; j++) {
                    View view = new View(getContext());
                    view.setBackgroundResource(indictatorRes);
                    view.setSelected((j == 0));
                    // Each dot gets a copy of the template, so the 10dp left margin set afterwards
                    // applies only from the second dot on.
                    indicator.addView(view, new LinearLayout.LayoutParams(indicatorParams));
                    indicatorParams.leftMargin = DisplayUtils.dip2px(getContext(), 10);
                }

                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            banner.setCurrFocusImagePos(new ServicePageChangeListener(this, indicator));
        }
    }

    private void addServiceGroup(Group serviceGroup, String picPrefix) {
        GridLayout group = new GridLayout(getContext());

        // Four columns matches the multiple of four from padItems, so every row is filled.
        group.setColumnCount(4);
        group.setHorizontalSpacing(1);
        group.setVerticalSpacing(1);
        group.setBackgroundColor(ResUtils.getColor(getContext(), "bd_wallet_home_inner_separator"));
        group.setEmptyAreaColor(ResUtils.getColor(getContext(), "bd_wallet_home_item_normal_bg"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The grid spans the root's width and wraps its height.
        getRootView().addView(group, params);
        Item[] items = padItems(serviceGroup.list);

        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            View item_view = inflateItemView("wallet_home_service_item_vip", group, item);
            // A null slot comes from padItems. Hiding the icon, text and badge leaves an empty
            // cell that keeps the grid shape.
            if (null == item) {
                ((NetImageView) item_view.findViewById(ResUtils.id(
                        getContext(), "wallet_service_icon"))).setVisibility(View.GONE);
                ((TextView) item_view.findViewById(ResUtils.id(
                        getContext(), "wallet_service_type"))).setVisibility(View.GONE);
                item_view.findViewById(ResUtils.id(getContext(), "wallet_service_new"))
                        .setVisibility(View.GONE);
            } else {
                // When logo is empty, the icon stays as inflated. Otherwise the default drawable
                // is set first and picPrefix + logo is then loaded into it.
                if (!TextUtils.isEmpty(item.logo)) {
                    ((NetImageView) item_view.findViewById(ResUtils.id(
                            getContext(), "wallet_service_icon")))
                            .setImageResource(ResUtils.drawable(getContext(),
                                    "wallet_home_img_logo"));
                    ((NetImageView) item_view.findViewById(ResUtils.id(
                            getContext(), "wallet_service_icon")))
                            .setImageUrl(picPrefix + item.logo);
                }

                if (!TextUtils.isEmpty(item.name)) {
                    ((TextView) item_view.findViewById(ResUtils.id(getContext(), "wallet_service_type")))
                            .setText(item.name);
                }

                // Badge rules: "1" with a non-empty corner_addr loads picPrefix + corner_addr.
                // "-1" shows the bundled wallet_home_service_new drawable. Any other value,
                // including "1" with no address, hides the badge.
                if ("1".equals(item.has_corner) && !TextUtils.isEmpty(item.corner_addr)) {
                    ((NetImageView) item_view.findViewById(ResUtils.id(getContext(), "wallet_service_new")))
                            .setImageUrl(picPrefix + item.corner_addr);

                    item_view.findViewById(ResUtils.id(getContext(), "wallet_service_new"))
                            .setVisibility(View.VISIBLE);
                } else if ("-1".equals(item.has_corner)) {
                    ((NetImageView) item_view.findViewById(ResUtils.id(getContext(), "wallet_service_new")))
                            .setImageResource(ResUtils.drawable(getContext(), "wallet_home_service_new"));

                    item_view.findViewById(ResUtils.id(getContext(), "wallet_service_new"))
                            .setVisibility(View.VISIBLE);
                } else {
                    item_view.findViewById(ResUtils.id(getContext(), "wallet_service_new"))
                            .setVisibility(View.GONE);
                }
            }
        }
    }

    public void render(HomeCfgResponseVip content) {
        if (!validateResponse(content)) {
            return;
        }
        getRootView().removeAllViews();

        // With no service groups, the banner appears only if its position is at least 2. Otherwise
        // only a separator is added.
        if (!hasCategoryData(content.sdk_life3)) {
            if (getBannerPos(content.banner3) >= 2) {
                addBanner(content.banner3, content.android_prefix);
            } else {
                inflateLayout("wallet_home_outer_horizontal_seperator");
            }
        } else {
            Group[] serviceGroup = content.sdk_life3.data;

            // j runs from 0 up to and including the length. Each group gets its own grid in array
            // order, and the pass where j equals the length adds nothing.
            int j = 0;
            while (true) {
                if (j > serviceGroup.length) {
                    break;
                }
                if (j < serviceGroup.length) {
                    addServiceGroup(serviceGroup[j], content.android_prefix);
                }
                j++;
            }

            inflateLayout("wallet_home_outer_horizontal_seperator");

            // This branch checks for 0 or more, but addBanner checks again for at least 2.
            // Positions 0 and 1 therefore add no banner here either.
            if (getBannerPos(content.banner3) >= 0) {
                addBanner(content.banner3, content.android_prefix);
            }
        }
    }
}
