package com.norlanex.mdt.utils;

import java.nio.charset.Charset;

/**
 * The text a request sends, as UTF-8.
 */
public final class RequestBody {

    private final String text;

    public RequestBody(String text) {
        this.text = text;
    }

    public byte[] getBytes() {
        return text.getBytes(Charset.forName("UTF-8"));
    }
}
