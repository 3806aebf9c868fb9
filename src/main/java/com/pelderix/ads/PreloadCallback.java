/*
 * Receives the outcome of a resource preload, keyed by its resource key.
 */
package com.pelderix.ads;

public interface PreloadCallback {

    void onSuccess(String resKey);

    void onError(String resKey, String error);

}
