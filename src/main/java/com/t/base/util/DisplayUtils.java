/*
 * Converts dp to pixels and reads screen and status bar sizes from the context's display metrics
 * and resources.
 */
package com.t.base.util;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 + 0.5, truncated
        // to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the system's status bar, or 0 where it has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such system dimen exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
