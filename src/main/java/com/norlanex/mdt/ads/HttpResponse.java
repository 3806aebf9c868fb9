/*
 * Wraps the connection that HttpRequest.execute has already sent; the status, the body stream and
 * the disconnect are all read from it.
 */
package com.norlanex.mdt.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A server's answer, read from its connection.
 */
public final class HttpResponse {

    private final HttpURLConnection connection;

    HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    InputStream getBody() throws IOException {
        // HttpURLConnection throws IOException here for statuses of 400 and above, so callers
        // check getResponseCode first.
        return connection.getInputStream();
    }

    public void close() {
        connection.disconnect();
    }
}
