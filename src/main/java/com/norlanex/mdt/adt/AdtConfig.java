package com.norlanex.mdt.adt;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.ads.Mediation;
import com.norlanex.mdt.ads.PrefsStore;
import com.norlanex.mdt.ads.RequestHeaders;
import com.norlanex.mdt.utils.model.AdConfig;

/**
 * The settings the SDK ships with.
 */
public final class AdtConfig {

    /**
     * The config the SDK starts from until its server answers: where that server is, and the
     * waits. Runs here reach the server through the JVM's HTTP proxy setting.
     */
    private static final String DEFAULT_CONFIG = "{\"serverUrl\": \"http://mdt.example\", \"timeout\": 30, \"loadTimeout\": 30}";

    public static AdConfig getConfig() {
        return Mediation.parseConfig(DEFAULT_CONFIG);
    }

    public static String getTag() {
        return "Mdt";
    }

    /**
     * The application of the Activity init was given; null before init.
     */
    public static Context getContext() {
        Activity activity = (Activity) PrefsStore.getInstance().get("Activity", Activity.class);
        return activity == null ? null : activity.getApplicationContext();
    }

    public static RequestHeaders getHeaders() {
        return new RequestHeaders().set("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    }
}
