/*
 * Holds one request's URL, method, headers and body, plus the response code and message that
 * NetworkExecutor writes back into the same object. Callers build it through the two factories and
 * read the result through the getters.
 */
package com.norlanex.mdt.sdk.common.network;

import java.util.Map;

/**
 * One HTTP request and, once it has been made, its answer.
 */
public class NetworkInfo {

    final String url;
    final String method;
    final Map<String, String> headers;
    /**
     * Not final, so setReqContent can replace the body before the request is sent.
     */
    byte[] content;
    int responseCode;
    String respMsg;

    private NetworkInfo(String url, String method, Map<String, String> headers, byte[] content) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.content = content;
    }

    public static NetworkInfo buildPostInfo(String url, Map<String, String> headers, byte[] content) {
        return new NetworkInfo(url, "POST", headers, content);
    }

    public static NetworkInfo buildGetInfo(String url, Map<String, String> headers, byte[] content) {
        // The content is kept, but NetworkExecutor sends a body only for POST.
        return new NetworkInfo(url, "GET", headers, content);
    }

    public void setReqContent(byte[] content) {
        this.content = content;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The answer's body, or what went wrong.
     */
    public String getRespMsg() {
        return respMsg;
    }
}
