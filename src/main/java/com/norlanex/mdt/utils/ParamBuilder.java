package com.norlanex.mdt.utils;

import android.net.Uri;

/**
 * Builds a URL query or form body: name=value pairs, URL-encoded, joined by '&'.
 */
public final class ParamBuilder {

    private final Uri.Builder builder = new Uri.Builder();

    public ParamBuilder append(String name, Object value) {
        builder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public String build() {
        return builder.build().getEncodedQuery();
    }
}
