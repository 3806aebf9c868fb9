package com.pelderix.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports clicks on network ads to the tracking host.
 */
final class ClickReporter {

    private static final ClickReporter INSTANCE = new ClickReporter();

    static ClickReporter getInstance() {
        return INSTANCE;
    }

    /**
     * clear is the placement's click flag for this network (AdCheckHelper.check).
     */
    void onAdClick(Context context, String network, String placementId, boolean clear, String adId) {
        JSONObject body = new JSONObject();
        try {
            body.put("clear", clear);
        } catch (JSONException e) {
            Logger.log("click body error", e);
        }
        EventTracker.report(context, body, "/at/click", adId, network, placementId);
    }
}
