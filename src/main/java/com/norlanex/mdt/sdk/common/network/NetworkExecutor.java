/*
 * Runs one HTTP request per call on LoadExecutor's pool and reports the result to a NetCallback on
 * the main thread through AdtAds.runOnUiThread. The NetworkInfo passed in carries the request and
 * is then filled with the response code and body, or with the error text, before the callback sees
 * it. The same object comes back in onResp or onFail.
 */
package com.norlanex.mdt.sdk.common.network;

import android.content.Context;

import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.shell.LoadExecutor;
import com.norlanex.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Makes requests in the background and hands their answers to the callback on the main thread.
 */
public final class NetworkExecutor {

    /**
     * Created eagerly; the class keeps no other state, so this one instance serves every caller.
     */
    private static final NetworkExecutor INSTANCE = new NetworkExecutor();

    public static NetworkExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * callback may be null.
     */
    public void doNetRequest(final Context context, final NetworkInfo info, final NetCallback callback) {
        // The whole request runs off the caller's thread, so doNetRequest returns at once.
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or disconnected network takes the same catch path as a failed
                    // request, so the caller gets onFail with respMsg set to this IOException's
                    // text.
                    if (IOUtil.isNetworkUnavailable(context)) {
                        throw new IOException("network unavailable");
                    }
                    request(info);
                    // The callback is posted only after request has filled info, so onResp reads
                    // the finished code and body.
                    if (callback != null) {
                        AdtAds.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResp(info);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Any exception, including one thrown partway through request, overwrites
                    // respMsg with its toString. responseCode keeps whatever request set before
                    // the failure, which is 0 on a fresh info.
                    info.respMsg = e.toString();
                    if (callback != null) {
                        AdtAds.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(info, e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Makes the exchange synchronously and writes the result into info; any IOException goes to
     * the caller.
     */
    private static void request(NetworkInfo info) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
        try {
            connection.setRequestMethod(info.method);
            // Waits up to 30 s to connect and up to 60 s for each read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            if (info.headers != null) {
                for (Map.Entry<String, String> header : info.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only a POST with content sends a body; a GET built with content sends none.
            if ("POST".equals(info.method) && info.content != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(info.content);
                out.close();
            }
            info.responseCode = connection.getResponseCode();
            // Codes below 400 read the normal stream; 400 and up read the error stream, so the
            // body of a 404 still ends up in respMsg.
            InputStream in = info.responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The error stream can be null, which leaves the body empty and respMsg an empty
            // string.
            if (in != null) {
                IOUtil.copy(in, body);
                in.close();
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            info.respMsg = body.toString("UTF-8");
        } finally {
            // Runs in every case, including after an exception, so the connection is always
            // disconnected.
            IOUtil.close(connection);
        }
    }
}
