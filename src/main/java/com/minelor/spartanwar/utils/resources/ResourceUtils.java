/*
 * Looks up resource IDs by name and type in the app's own package using Resources.getIdentifier,
 * which returns 0 when nothing matches. The static context must be set before any lookup.
 */
package com.minelor.spartanwar.utils.resources;

import android.content.Context;

public class ResourceUtils {
    /**
     * Shared by all lookups and assigned from outside this class.
     */
    public static Context context;

    public static int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getAnimId(String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
