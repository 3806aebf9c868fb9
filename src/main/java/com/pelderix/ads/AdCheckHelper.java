package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class AdCheckHelper {

    /**
     * Whether bit n of the placement's click flags is set.
     */
    static boolean check(AdPlacement placement, int n) {
        return placement != null && (placement.getClickFlags() & (1 << n)) != 0;
    }

    /**
     * Drops the impression counts ImpressionTracker kept for earlier days.
     */
    static void clean(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("c_cache", Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences.Editor edit = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!key.startsWith(today + "_")) {
                edit.remove(key);
            }
        }
        edit.apply();
    }
}
