package com.baidu.home.datamodel;

import android.text.TextUtils;

/**
 * The wallet home page config, read from its JSON with Gson: the user's assets and one category
 * per section (assets row, banners, pay-code grid, service grids). Field names are the JSON keys.
 */
public class HomeCfgResponseVip {
    public User user;
    public Category assets3;
    public Category banner3;
    public Category paycode3;
    public Category sdk_life3;
    /** Prefix of every logo and corner path. */
    public String android_prefix;

    /** One section's groups. */
    public static class Category {
        public Group[] data;

        /** True when the first group lists at least one item, the group the sections read. */
        public boolean hasData() {
            return data != null && data.length > 0 && data[0] != null && data[0].list != null
                    && data[0].list.length > 0;
        }
    }

    public static class Group {
        public Item[] list;
        /**
         * Read from the JSON as given.
         */
        public int group_pos;
    }

    /** One cell: type "1" web page, "2" wallet page, "3" wallet service, reached by link_addr. */
    public static class Item {
        public String name;
        public String type;
        public String link_addr;
        public String logo;
        public String has_corner;
        public String corner_addr;
    }

    public static class User {
        public String is_login;
        public int bind_card_num;
        public Balance balance;
        public Cashback cashback;
        public Coupon coupon;
        public Transation transation;
    }

    public static class Balance {
        public String can_amount;
        public String can_amount3;
        public String recv_create_time;

        /** True when the amount that can be used is above zero. */
        public boolean hasCanAmount() {
            try {
                return !TextUtils.isEmpty(can_amount) && Double.parseDouble(can_amount) > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    public static class Cashback {
        public String cashback_time;

        /** True when the user has a cash-back red packet, which the server dates. */
        public boolean hasCashBack() {
            return !TextUtils.isEmpty(cashback_time);
        }
    }

    public static class Coupon {
        public String coupon_count;
        public String coupon_count3;
        public String coupon_time;
    }

    public static class Transation {
        public String receivebale_count;
        public String transation_count;
        public String transation_count3;
    }
}
