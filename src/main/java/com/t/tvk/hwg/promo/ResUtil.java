package com.t.tvk.hwg.promo;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the ad layer needs no R class.
 */
public class ResUtil {

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }
}
