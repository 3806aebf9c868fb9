package com.norlanex.mdt.ads;

/**
 * Told, on the request's background thread, how a request to the server went.
 */
public interface RequestCallback {

    /**
     * The server answered, with any code; the receiver closes the response.
     */
    void onResponse(HttpResponse response);

    /**
     * The server could not be reached.
     */
    void onFailure(String error);
}
