/*
 * Callback that returns the outcome of a request as JSON.
 */
package com.norlanex.mdt.core.net;

import org.json.JSONObject;

public interface ResponseCallback {
    void onSuccess(JSONObject response);

    /**
     * On a thrown exception, receives a new object holding only the exception message.
     */
    void onError(JSONObject response);
}
