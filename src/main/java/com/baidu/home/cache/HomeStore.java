package com.baidu.home.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallet home page's saved state: when the red dots were last cleared, which banners are
 * closed, item clicks, and the last config with the user it belongs to.
 */
public final class HomeStore {
    /**
     * All keys live in one private preferences file. apply writes in the background, so a read
     * right after a set still sees the new value.
     */
    private static final String PREFS = "wallet_home";

    private HomeStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 0 when no click time has been saved yet.
     */
    public static long getCashbackClickTime(Context context) {
        return prefs(context).getLong("cashback_click_time", 0);
    }

    public static void setCashbackClickTime(Context context, long time) {
        prefs(context).edit().putLong("cashback_click_time", time).apply();
    }

    public static long getBalanceClickTime(Context context) {
        return prefs(context).getLong("balance_click_time", 0);
    }

    public static void setBalanceClickTime(Context context, long time) {
        prefs(context).edit().putLong("balance_click_time", time).apply();
    }

    /**
     * This time is kept as a string, unlike the other two click times, and is empty when never
     * set.
     */
    public static String getCouponClickTime(Context context) {
        return prefs(context).getString("coupon_click_time", "");
    }

    public static void setCouponClickTime(Context context, String time) {
        prefs(context).edit().putString("coupon_click_time", time).apply();
    }

    /** Stores a state for the banner of the given key (1 top banner, 2 service banner). */
    public static void setCloseState(Context context, int state, int key) {
        prefs(context).edit().putInt("close_state_" + key, state).apply();
    }

    /** The state set for the key, 0 if none. */
    public static int getCloseState(Context context, int key) {
        return prefs(context).getInt("close_state_" + key, 0);
    }

    /**
     * Stored under "item_click_" plus the name, so two items with the same name share one value.
     */
    public static void saveItemClick(Context context, String name, int value) {
        prefs(context).edit().putInt("item_click_" + name, value).apply();
    }

    /**
     * Empty when no config has been cached yet; this id tells whose config cache_config holds.
     */
    public static String getCacheUserId(Context context) {
        return prefs(context).getString("cache_user_id", "");
    }

    public static void setCacheUserId(Context context, String userId) {
        prefs(context).edit().putString("cache_user_id", userId).apply();
    }

    public static String getCacheConfig(Context context) {
        return prefs(context).getString("cache_config", "");
    }

    public static void setCacheConfig(Context context, String config) {
        prefs(context).edit().putString("cache_config", config).apply();
    }
}
