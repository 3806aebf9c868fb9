package com.norlanex.mdt.ads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers a request sends.
 */
public final class RequestHeaders {

    final Map<String, String> headers = new LinkedHashMap<>();

    public RequestHeaders set(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
