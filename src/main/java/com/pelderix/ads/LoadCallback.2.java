package com.pelderix.ads;

/**
 * Either method may run on the caller's thread or on a LoadExecutor worker.
 */
public interface LoadCallback {

    void onLoaded(byte[] bytes);

    void onFailed(String err);

}
