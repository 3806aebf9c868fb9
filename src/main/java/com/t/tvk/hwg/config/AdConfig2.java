package com.t.tvk.hwg.config;

import com.t.tvk.hwg.AdManager;

/**
 * The plan file's settings that belong to no placement.
 */
public class AdConfig2 {

    private static AdConfig2 instance;

    public static synchronized AdConfig2 getInstance() {
        if (instance == null) {
            instance = new AdConfig2();
        }
        return instance;
    }

    /**
     * How long the delay screen stays, in seconds.
     */
    public long getDelayTime() {
        return AdManager.getInstance().getPlans().optLong("delay_time");
    }
}
