package com.norlanex.mdt;

/**
 * Told, on the main thread, how SdkInitializer.init ended.
 */
public interface Callback {

    void onSuccess();

    void onError(String error);
}
