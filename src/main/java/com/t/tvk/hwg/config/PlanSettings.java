package com.t.tvk.hwg.config;

import com.t.tvk.hwg.AdManager;

/**
 * The plan file's settings that belong to no placement.
 */
public class PlanSettings {

    private static PlanSettings instance;

    public static synchronized PlanSettings getInstance() {
        if (instance == null) {
            instance = new PlanSettings();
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
