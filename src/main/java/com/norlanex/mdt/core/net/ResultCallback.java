package com.norlanex.mdt.core.net;

/**
 * Receives the text a script or request of this component answers with.
 */
public interface ResultCallback {
    void onResult(String result);
}
