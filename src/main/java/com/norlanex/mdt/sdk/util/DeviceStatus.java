/*
 * Gives the current screen metrics, such as size and density, from the context's resources.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceStatus {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
