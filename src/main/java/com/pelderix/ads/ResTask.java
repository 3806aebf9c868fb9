package com.pelderix.ads;

/**
 * Listener for one resKey. onDone follows a preload batch, and onError follows a failure in
 * startTask.
 */
public interface ResTask {
    void onDone(boolean success);
    void onError(String error);
}
