/*
 * Keeps one AdCallback in static state; setListener replaces it under the class lock, so the most
 * recent call wins.
 */
package com.t.tvk.hwg.ads;

import com.t.tvk.hwg.callback.AdCallback;

public class AdListenerHolder {
    private static int groupMin = 0;
    private static int groupMax = -1;
    private static int groupCurrent = -1;
    private static AdCallback listener = null;

    public static synchronized void setListener(AdCallback listener) {
        AdListenerHolder.listener = listener;
    }
}
