/*
 * Collects a URL, headers, an optional body, timeouts and a redirect flag through chainable
 * setters, then sends them over HttpURLConnection. execute() opens the connection, applies every
 * setting, writes the body if there is one, and waits for the status line. execute(callback) turns
 * an IOException into onFailure. performRequest runs execute() on AsyncExecutor and closes the
 * answer unread.
 */
package com.norlanex.mdt.ads;

import android.content.Context;

import com.norlanex.mdt.utils.AsyncExecutor;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.RequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One request to the server: a POST of its body when it has one, else a GET.
 */
public final class HttpRequest {

    private String url;
    private RequestHeaders headers;
    private RequestBody body;
    /**
     * Timeouts are in milliseconds: 30 s to connect and 60 s to read unless overridden.
     */
    private int connectTimeout = 30000;
    private int readTimeout = 60000;
    private boolean followRedirects = true;

    public static HttpRequest newRequest() {
        return new HttpRequest();
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest headers(RequestHeaders headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequest body(RequestBody body) {
        this.body = body;
        return this;
    }

    public HttpRequest connectTimeout(int millis) {
        this.connectTimeout = millis;
        return this;
    }

    public HttpRequest readTimeout(int millis) {
        this.readTimeout = millis;
        return this;
    }

    public HttpRequest followRedirects(boolean follow) {
        this.followRedirects = follow;
        return this;
    }

    /**
     * Sends the request on this thread; the caller closes the response.
     */
    HttpResponse execute() throws IOException {
        // A URL that Java cannot parse throws MalformedURLException, which is an IOException, so
        // execute(callback) reports it through onFailure.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setInstanceFollowRedirects(followRedirects);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            // Turning output on makes HttpURLConnection send a POST instead of a GET.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes());
            out.close();
        }
        // Asking for the status sends the request and reads the reply head, so connection failures
        // throw here rather than later in HttpResponse. A status such as 404 does not throw.
        connection.getResponseCode();
        return new HttpResponse(connection);
    }

    /**
     * Sends the request on this thread and hands the answer, or the failure, to callback.
     */
    void execute(RequestCallback callback) {
        HttpResponse response;
        try {
            response = execute();
        } catch (IOException e) {
            // Only IOException is caught; a runtime exception reaches this method's caller.
            callback.onFailure(e.toString());
            return;
        }
        // From here the callback owns the response and must close it.
        callback.onResponse(response);
    }

    /**
     * Sends the request in the background; its answer is not read.
     */
    public void performRequest(Context context) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // close disconnects without reading the body, so only the sending matters
                    // here.
                    execute().close();
                } catch (IOException e) {
                    Logger.error("HttpRequest " + url, e);
                }
            }
        });
    }
}
