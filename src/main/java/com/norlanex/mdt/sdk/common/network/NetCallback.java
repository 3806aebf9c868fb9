package com.norlanex.mdt.sdk.common.network;

/**
 * Hears one request of NetworkExecutor, on the main thread.
 */
public interface NetCallback {

    void onResp(NetworkInfo info);

    void onFail(NetworkInfo info, Throwable error);
}
