package com.zy.watermark.camera.app.api;

import com.zy.xzsbfnfgr.bkisex.bdmjrl.endpoint.OpinionEndpoint;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the app's server. Blocking: call it off the main thread.
 */
public class ApiClient {

    static final int TIMEOUT_MS = 10000;

    /**
     * Sends a feedback to the opinion endpoint; true when the server took it (HTTP 2xx).
     */
    public boolean requestSucceeds(String json) {
        return post(OpinionEndpoint.getUrl(), json) / 100 == 2;
    }

    /**
     * The HTTP status of a JSON POST to url, or -1 when no answer came.
     */
    public static int post(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
