package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.common.network.NetworkExecutor;
import com.norlanex.mdt.sdk.common.network.NetworkInfo;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.norlanex.mdt.sdk.util.Constants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends ad events to the tracking host: body plus the ad id, the type code and the placement,
 * posted as JSON to the host's path. Fire and forget.
 */
final class EventTracker {

    static void report(Context context, JSONObject body, String path, String adId, String type, String placementId) {
        String host = AdConfigHelper.getHost(context, HostType.tk);
        if (TextUtils.isEmpty(host)) {
            Logger.log("event " + path + ": empty host");
            return;
        }
        try {
            body.put("ad_id", adId);
            body.put("type", type);
            body.put("pid", placementId);
            body.put("ts", System.currentTimeMillis());
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            NetworkInfo info = NetworkInfo.buildPostInfo(host + path, headers, body.toString().getBytes(Constants.UTF_8));
            NetworkExecutor.getInstance().doNetRequest(context, info, null);
        } catch (Exception e) {
            Logger.log("event " + path + " error", e);
        }
    }
}
