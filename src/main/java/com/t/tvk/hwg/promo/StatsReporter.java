package com.t.tvk.hwg.promo;

import com.zy.watermark.camera.app.util.Analytics;

import org.json.JSONObject;

/**
 * The ad layer's events, sent where the app's other events go.
 */
public class StatsReporter {

    public static void reportEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void reportEventWithExtra(String event, JSONObject extra) {
        Analytics.logEvent(event, extra);
    }
}
