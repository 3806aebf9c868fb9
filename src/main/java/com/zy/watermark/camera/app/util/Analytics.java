/*
 * Wraps an event name and optional params into a JSON body and posts it to LogEndpoint's URL on a
 * background thread, so callers never wait on the network.
 */
package com.zy.watermark.camera.app.util;

import com.zy.watermark.camera.app.api.ApiClient;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.endpoint.LogEndpoint;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's events to the event endpoint, one at a time in the background.
 */
public class Analytics {

    /**
     * One worker thread makes posts run one at a time, in the order logEvent was called.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, JSONObject params) {
        final JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            if (params != null) {
                body.put("params", params);
            }
        } catch (Exception e) {
            // If the body cannot be built, the event is dropped without a post.
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.post(LogEndpoint.getUrl(), body.toString());
            }
        });
    }
}
