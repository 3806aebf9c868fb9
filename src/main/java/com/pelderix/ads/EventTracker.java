package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.norlanex.mdt.sdk.shell.LoadExecutor;
import com.norlanex.mdt.sdk.util.Constants;
import com.norlanex.mdt.sdk.util.IOUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends ad events to the tracking host: body plus the ad id, the type code and the placement,
 * posted as JSON to the host's path. Fire and forget.
 */
final class EventTracker {

    static void report(final Context context, final JSONObject body, final String path, String adId, String type, String placementId) {
        final String host = AdConfigHelper.getHost(context, HostType.tk);
        if (TextUtils.isEmpty(host)) {
            Logger.log("event " + path + ": empty host");
            return;
        }
        try {
            body.put("ad_id", adId);
            body.put("type", type);
            body.put("pid", placementId);
            body.put("ts", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.log("event body error", e);
        }
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(host + path).openConnection();
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes(Constants.UTF_8));
                    out.close();
                    Logger.log("event " + path + ": " + connection.getResponseCode());
                } catch (Exception e) {
                    Logger.log("event " + path + " error", e);
                } finally {
                    IOUtil.close(connection);
                }
            }
        });
    }
}
