/*
 * Performs one HTTPS exchange described by a RequestRecord and writes the outcome back into that
 * same record. send checks connectivity, then calls openConnection, which configures the
 * connection and, for the method named by RequestRecord.ALTERNATE_SOURCE, writes the body from
 * buildBody before send calls connect. send then stores the status code, message, content length,
 * headers and the full response body on the record, which callers read through getRequest. Literal
 * strings are produced at run time by decode.
 */
package com.norlanex.mdt.core.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

public final class RequestSender {
    private static char[] ENCODED_CHARS = {};
    /**
     * Multiplied by the character position inside decode, so each position of a decoded string is
     * masked differently.
     */
    private static long DECODE_KEY = -3811426975934359129L;
    private RequestRecord request;
    /**
     * Milliseconds; the constructor sets 30000 here and 60000 for readTimeout, and openConnection
     * applies both.
     */
    private int connectTimeout;
    private int readTimeout;

    public RequestSender(final RequestRecord request) {
        this.connectTimeout = 30000;
        this.readTimeout = 60000;
        this.request = request;
    }

    /**
     * Throws at once if the record is null; any exception from opening or reading still reaches
     * the finally block, so the connection is disconnected either way.
     */
    public final void send(final Context context) throws IOException, KeyManagementException,
            NoSuchAlgorithmException {
        if (request == null) {
            throw new NullPointerException(decode(0, '\0', 16).intern());
        }
        // Offline path: only the value is set, no connection is made and the code, headers and
        // body on the record are left as they were.
        if (ConnectivityChecker.isNetworkUnavailable(context)) {
            request.setValue(decode(16, '\u1707', 19).intern());
        } else {
            new StringBuilder().append(decode(35, '\u03fb', 19).intern()).append(request.getUrl());
            Logger.log();
            HttpsURLConnection urlConnection = null;
            try {
                urlConnection = this.openConnection();
                InputStream inputStream;
                urlConnection.connect();
                final int statusCode = urlConnection.getResponseCode();
                new StringBuilder().append(decode(57, '\u595f', 13).intern()).append(statusCode);
                Logger.log();
                request.setCode(statusCode);
                final String msg = urlConnection.getResponseMessage();
                new StringBuilder().append(decode(70, '\0', 16).intern()).append(msg);
                Logger.log();
                request.setValue(msg);
                // getContentLength returns -1 when the server sends no length, so -1 is stored in
                // that case.
                final long contentLength = urlConnection.getContentLength();
                request.setTimestamp(contentLength);
                // The stored map is the connection's own header map, keyed by header name.
                if (urlConnection.getHeaderFields() != null) {
                    request.setMetadata(urlConnection.getHeaderFields());
                }
                // getInputStream throws for error statuses such as 404, so the error stream is
                // read instead and an error body is still recorded.
                try {
                    inputStream = urlConnection.getInputStream();
                } catch (IOException exception) {
                    inputStream = urlConnection.getErrorStream();
                    if (inputStream == null) {
                        throw new IOException(new StringBuilder().append(decode(86, '\ub00f', 25).intern())
                                .append(exception.getMessage()).toString());
                    }
                }
                // The whole response is buffered in memory before setBody, so very large bodies
                // are held entirely as one byte array.
                final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                IoUtils.copy(bufferedInputStream, outputStream);
                bufferedInputStream.close();
                outputStream.flush();
                outputStream.close();
                final byte[] body = outputStream.toByteArray();
                request.setBody(body);
            } finally {
                IoUtils.disconnect(urlConnection);
            }
        }
    }

    public final RequestRecord getRequest() {
        return request;
    }

    /**
     * Chooses the encoding by comparing the record's label with two decoded strings: URL-encoded
     * key/value pairs, a JSON object of the params, or otherwise the raw payload, which may be
     * null.
     */
    private byte[] buildBody() {
        byte[] output;
        final String label = request.getLabel();
        if (label.equals(decode(141, '\udaf4', 33).intern())) {
            final StringBuilder builder = new StringBuilder();
            for (final Iterator<String> iterator = request.getParams().keySet().iterator();
                 iterator.hasNext(); ) {
                final String k = iterator.next();
                final String v = (String) request.getParams().get(k);
                // A separator is added only before the second and later pairs, so a single param
                // gives no leading separator.
                if (builder.length() > 0) {
                    builder.append(decode(214, '\0', 1).intern());
                }
                try {
                    // RequestRecord.DEFAULT_PREFIX is passed as the charset name; if it is
                    // unsupported the exception is logged and the loop moves on.
                    builder.append(URLEncoder.encode(k, RequestRecord.DEFAULT_PREFIX));
                    builder.append(decode(215, '\0', 1).intern());
                    builder.append(URLEncoder.encode(v, RequestRecord.DEFAULT_PREFIX));
                } catch (UnsupportedEncodingException e) {
                    Logger.log();
                }
            }
            // getBytes with no argument uses the platform default charset.
            output = builder.toString().getBytes();
        } else if (label.equals(decode(174, '\uaa05', 16).intern())) {
            output = new JSONObject(request.getParams()).toString().getBytes();
        } else {
            output = request.getPayload();
        }
        return output;
    }

    // Rebuilds a string from ENCODED_CHARS, starting at offset, masked with the key and the given char
    private static String decode(int offset, char mask, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // i * DECODE_KEY is a long; the char cast keeps only the low 16 bits of the XOR
            // result.
            chars[i] = (char) (int) (ENCODED_CHARS[offset + i] ^ i * DECODE_KEY ^ mask);
        }
        return new String(chars);
    }

    /**
     * Sets every request property before the body is written, because getOutputStream connects and
     * later property changes are not allowed on a connected HttpURLConnection.
     */
    private HttpsURLConnection openConnection() throws IOException, KeyManagementException,
            NoSuchAlgorithmException {
        URL url = request.getUrl();
        if (url == null) {
            throw new NullPointerException(decode(111, '\ua314', 8).intern());
        }
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        if (connection == null) {
            throw new NullPointerException(decode(119, '\0', 22).intern());
        }
        // Pinning is set before the body is written, which opens the connection.
        if (request.isReady()) {
            // Only records whose isReady is true get this custom trust manager; all others use the
            // platform default trust.
            final TrustManager[] trustManagers = new TrustManager[]{new PinningTrustManager()};
            final SSLContext sc = SSLContext.getInstance(decode(54, '\0', 3).intern());
            // Null key managers means no client certificate is offered.
            sc.init(null, trustManagers, new SecureRandom());
            connection.setSSLSocketFactory(sc.getSocketFactory());
        }
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        connection.setUseCaches(false);
        connection.setRequestMethod(request.getSource());
        if (request.getHeaders() != null && request.getHeaders().size() > 0) {
            Iterator<String> iterator = request.getHeaders().keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Headers with an empty name or an empty value are skipped rather than sent.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = (String) request.getHeaders().get(key);
                if (!TextUtils.isEmpty(value)) {
                    connection.setRequestProperty(key, value);
                }
            }
        }
        connection.setDoInput(true);
        // Only this method writes a body; for it, the send method's later connect() has no further
        // effect because writing already connected.
        if (request.getSource().equals(RequestRecord.ALTERNATE_SOURCE)) {
            connection.setDoOutput(true);
            byte[] body = this.buildBody();
            if (body != null) {
                // The encoded body is stored back on the record, replacing any earlier payload.
                request.setPayload(body);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
                outputStream.close();
            }
        }
        return connection;
    }
}
