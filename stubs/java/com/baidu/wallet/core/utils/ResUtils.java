/*
 * Stand-in for the wallet SDK's resource lookup: finds the app's resources by type and name.
 */
package com.baidu.wallet.core.utils;

import android.content.Context;

public final class ResUtils {

    private ResUtils() {
    }

    private static int find(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return find(context, "id", name);
    }

    public static int layout(Context context, String name) {
        return find(context, "layout", name);
    }

    public static int drawable(Context context, String name) {
        return find(context, "drawable", name);
    }

    public static String getString(Context context, String name) {
        return context.getString(find(context, "string", name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(find(context, "color", name));
    }
}
