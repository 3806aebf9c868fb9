/*
 * Callback that receives loaded bytes on success or an error message on failure.
 */
package com.pelderix.ads;

public interface CacheLoadCallback {

    void onLoaded(byte[] bytes);

    void onFailed(String err);

}
