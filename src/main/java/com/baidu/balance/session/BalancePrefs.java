/*
 * Reads and writes balance-related flags and a stored time in one shared-preferences file through
 * SharedPreferencesUtils. Each getter uses the same file and key strings as its setter, so
 * renaming a key in only one place makes the getter fall back to its default.
 */
package com.baidu.balance.session;

import android.content.Context;

import com.baidu.wallet.core.utils.SharedPreferencesUtils;

public final class BalancePrefs {

    public static void setBalanceTipShown(Context context) {
        // Stores the integer 1 as the marker; nothing in this class reads the key back.
        SharedPreferencesUtils.setParam(context, "com.baidu.wallet.preferences_name", "key_balance_tip", 1);
    }

    public static void setNewBalanceTime(Context context, String time) {
        SharedPreferencesUtils.setParam(context, "com.baidu.wallet.preferences_name", "key_new_balance_time", time);
    }

    public static void setBalanceBannerFirst(Context context, boolean isFirst) {
        SharedPreferencesUtils.setParam(context, "com.baidu.wallet.preferences_name", "key_balance_banner_first_", isFirst);
    }

    public static String getNewBalanceTime(Context context) {
        // The cast assumes the key was written as a String by setNewBalanceTime.
        return (String) SharedPreferencesUtils.getParam(context, "com.baidu.wallet.preferences_name",
                "key_new_balance_time", "");
    }

    public static boolean isBalanceBannerFirst(Context context) {
        // Returns true until setBalanceBannerFirst stores a value; the cast requires that the
        // stored value is a Boolean.
        return (Boolean) SharedPreferencesUtils.getParam(context, "com.baidu.wallet.preferences_name",
                "key_balance_banner_first_", true);
    }
}
