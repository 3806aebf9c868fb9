/*
 * Runnable that fires one impression ping: a GET to the URL whose status code and message are only
 * logged and whose body is never read, with connection errors logged rather than thrown.
 */
package com.pelderix.ads;

import com.norlanex.mdt.sdk.util.IOUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class ImprRequest implements Runnable {

    final String url;
    final ImpressionTracker owner;

    ImprRequest(ImpressionTracker owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {

        HttpURLConnection conn = null;
        try {
            // A null url throws here and is logged by the catch below.
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            // Connecting and reading each give up after 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();

            int rspCode = conn.getResponseCode();
            String msg = conn.getResponseMessage();
            Logger.log("impr success :" + rspCode + " " + msg);

        } catch (Throwable e) {
            Logger.log("impr error :", e);
        } finally {
            if (conn != null) {
                try {
                    // getInputStream throws IOException for error status codes or a failed
                    // connection, which is logged rather than propagated.
                    conn.getInputStream().close();
                } catch (IOException e) {
                    Logger.log("imprRequest error", e);
                }
            }

            IOUtil.close(conn);
        }
    }
}
