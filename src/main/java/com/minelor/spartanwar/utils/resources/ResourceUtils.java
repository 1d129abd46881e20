package com.minelor.spartanwar.utils.resources;

import android.content.Context;

/**
 * Resource ids are looked up by name at runtime; context must be set before any call, and
 * getIdentifier returns 0 when no resource of that name and type exists.
 */
public class ResourceUtils {
    public static Context context;

    public static int getId(String str) {
        return context.getResources().getIdentifier(str, "id", context.getPackageName());
    }

    public static int getLayoutId(String str) {
        return context.getResources().getIdentifier(str, "layout", context.getPackageName());
    }

    public static int getDrawableId(String str) {
        return context.getResources().getIdentifier(str, "drawable", context.getPackageName());
    }

    public static int getStringId(String str) {
        return context.getResources().getIdentifier(str, "string", context.getPackageName());
    }

    public static int getAnimId(String str) {
        return context.getResources().getIdentifier(str, "anim", context.getPackageName());
    }
}
