package com.norlanex.mdt.core.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.regex.Pattern;

/**
 * The HTTP side of following a link: which URIs it may open, reading an answer, and finding the
 * next address in one. The marks it looks for in an answer are hidden with the component's
 * strings, so here it finds none and a link ends where its redirects end.
 */
final class RemoteConfigManager {

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    /**
     * The address mark in a header; matches nothing in this build.
     */
    final Pattern urlPattern = Pattern.compile("(?!)");

    static RemoteConfigManager getInstance() {
        return instance;
    }

    /**
     * Loads the component's remote settings; their source is hidden, so nothing is loaded.
     */
    static void loadConfig(RemoteConfigManager manager) {
        Logger.log();
    }

    static boolean isSupportedUri(URI uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The body of an answer as text.
     */
    static String readResponse(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    URI resolveUri(String address, URI base, UrlConfig config) {
        return base.resolve(address);
    }

    /**
     * The next address named in a body for the link's id; none can be told in this build.
     */
    String findUrl(String body, String id) {
        return null;
    }

    Context getContext() {
        return AppUtils.currentApplication();
    }
}
