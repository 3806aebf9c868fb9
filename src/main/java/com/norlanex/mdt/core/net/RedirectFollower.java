package com.norlanex.mdt.core.net;

import android.content.Context;
import android.text.TextUtils;

import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;

public final class RedirectFollower {
    UrlConfig request;
    URI currentUri;
    String previousUrl;
    String errorMessage;
    private int redirectCount = 0;
    CookieManager cookieManager = new CookieManager();
    RemoteConfigManager httpHelper = RemoteConfigManager.getInstance();
    LoadListener listener;
    Context context;
    private static char[] decodeTable;
    private static long decodeKey;
    static {
        decodeTable = new char[] {};
        decodeKey = -246655123169786746L;
    }

    // Decodes an obfuscated string stored in decodeTable.
    static String decodeString(char prefix, int offset, int length) {
        char[] s = new char[length];
        int i = 0;
        while (i < length) {
            s[i] = (char) (decodeTable[offset + i] ^ (i * decodeKey) ^ prefix);
            i++;
        }
        return new String(s);
    }

    public RedirectFollower(Context context, LoadListener loadListener) {
        try {
            this.listener = loadListener;
            this.context = context.getApplicationContext();
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onFailure(this.context, e);
            }
        }
    }

    public final URI getUri() {
        return this.currentUri;
    }

    public final void start() {
        if (this.currentUri == null) {
            if (this.listener != null) {
                this.listener.onResponse(this.context, this.request, this);
            }
            return;
        }
        try {
            String decodedLabel = decodeString('\u0000', 10, 2).intern();
            new StringBuilder().append(decodeString('\u51cd', 12, 11).intern()).append(this.redirectCount);
            Logger.log(decodedLabel);
            if (this.redirectCount > 8) {
                // Too many redirects: stop here.
                if (this.listener != null) {
                    this.listener.onResponse(this.context, this.request, this);
                }
                return;
            }
            this.redirectCount++;
            if (this.request.getTimeout() == 0 && RemoteConfigManager.isSupportedUri(this.currentUri)) {
                String decodedName = decodeString('\u0000', 10, 2).intern();
                decodeString('\u8c76', 23, 12).intern();
                Logger.log(decodedName);
                if (this.listener != null) {
                    this.listener.onResponse(this.context, this.request, this);
                }
                return;
            }
            TaskScheduler.execute(new HeaderFetchTask(this));
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    void handleError(Exception ex) {
        if (this.listener != null) {
            this.listener.onFailure(this.context, ex);
        }
    }

    // Inspects the response of the current URI and either follows the next redirect or finishes.
    void handleResponse(HttpURLConnection connection) {
        String decodedLabel = decodeString('\u0000', 10, 2).intern();
        try {
            int responseCode = connection.getResponseCode();
            new StringBuilder().append(decodeString('\ub2ec', 35, 13).intern()).append(responseCode);
            Logger.log(decodedLabel);
            String body = RemoteConfigManager.readResponse(connection);
            new StringBuilder().append(decodeString('\uf991', 48, 16).intern()).append(responseCode);
            Logger.log(decodedLabel);
            connection.disconnect();
            switch (responseCode) {
                case 200: {
                    try {
                        URI uri = null;
                        decodeString('\u0000', 201, 7).intern();
                        Logger.log(decodedLabel);
                        String header = connection.getHeaderField(decodeString('\u0000', 80, 7).intern());
                        if (header != null) {
                            Matcher matcher = this.httpHelper.urlPattern.matcher(header);
                            if (matcher.find()) {
                                uri = this.httpHelper.resolveUri(matcher.group(1), this.currentUri, this.request);
                            }
                        }
                        // Fall back to a link found in the response body.
                        if (uri == null && !TextUtils.isEmpty(body)) {
                            String found = this.httpHelper.findUrl(body, this.request.getId());
                            if (!TextUtils.isEmpty(found)) {
                                uri = this.httpHelper.resolveUri(found, this.currentUri, this.request);
                            }
                        }
                        if (uri == null) {
                            this.errorMessage = decodeString('\u0000', 102, 20).intern();
                            if (this.listener != null) {
                                this.listener.onResponse(this.context, this.request, this);
                            }
                            return;
                        }
                        this.previousUrl = this.currentUri.toASCIIString();
                        this.currentUri = uri;
                        start();
                    } catch (Exception e) {
                        this.errorMessage = e.toString();
                        if (this.listener != null) {
                            this.listener.onResponse(this.context, this.request, this);
                        }
                    }
                    return;
                }
                case 301:
                case 302:
                case 303:
                case 307: {
                    decodeString('\u0000', 64, 8).intern();
                    Logger.log(decodedLabel);
                    String location = connection.getHeaderField(decodeString('\u0000', 72, 8).intern());
                    String header = connection.getHeaderField(decodeString('\u0000', 80, 7).intern());
                    if (location == null && header == null) {
                        // No redirect header: look for a link in the response body.
                        try {
                            if (TextUtils.isEmpty(body)) {
                                new StringBuilder()
                                        .append(decodeString('\u2423', 122, 18).intern())
                                        .append(this.request.getId()).append(this.currentUri);
                                Logger.log(decodedLabel);
                                this.errorMessage = decodeString('\u0000', 102, 20).intern();
                                if (this.listener != null) {
                                    this.listener.onResponse(this.context, this.request, this);
                                }
                                return;
                            }
                            URI uri = null;
                            String found = this.httpHelper.findUrl(body, this.request.getId());
                            if (!TextUtils.isEmpty(found)) {
                                uri = this.httpHelper.resolveUri(found, this.currentUri, this.request);
                            }
                            if (uri == null) {
                                this.errorMessage = decodeString('\u0000', 102, 20).intern();
                                if (this.listener != null) {
                                    this.listener.onResponse(this.context, this.request, this);
                                }
                                return;
                            }
                            decodeString('\u642f', 87, 15).intern();
                            Logger.log(decodedLabel);
                            this.previousUrl = this.currentUri.toASCIIString();
                            this.currentUri = uri;
                            start();
                        } catch (Exception e) {
                            this.errorMessage = decodeString('\u0000', 140, 17).intern();
                            if (this.listener != null) {
                                this.listener.onResponse(this.context, this.request, this);
                            }
                        }
                        return;
                    }
                    if (location == null) {
                        Matcher matcher = this.httpHelper.urlPattern.matcher(header);
                        if (!matcher.find()) {
                            this.errorMessage = decodeString('\u67bd', 157, 26).intern();
                            if (this.listener != null) {
                                this.listener.onResponse(this.context, this.request, this);
                            }
                            return;
                        }
                        location = matcher.group(1);
                    }
                    URI redirectUri = this.httpHelper.resolveUri(location, this.currentUri, this.request);
                    if (redirectUri != null) {
                        this.currentUri = redirectUri;
                        start();
                        return;
                    }
                    this.errorMessage = decodeString('\u0285', 183, 18).intern();
                    if (this.listener != null) {
                        this.listener.onResponse(this.context, this.request, this);
                    }
                    return;
                }
                default: {
                    decodeString('\ub613', 208, 11).intern();
                    Logger.log(decodedLabel);
                    this.errorMessage = decodeString('\uff1f', 219, 14).intern();
                    if (this.listener != null) {
                        this.listener.onResponse(this.context, this.request, this);
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    public final void setRequest(UrlConfig urlConfig) {
        this.request = urlConfig;
        try {
            this.currentUri = new URI(urlConfig.getTitle());
        } catch (URISyntaxException e) {
            String decodedLabel = decodeString('\ud1a8', 0, 10).intern();
            e.getMessage();
            Logger.log(decodedLabel);
        }
    }
}
