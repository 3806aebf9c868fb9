package com.zy.watermark.camera.app;

/**
 * Lets the video shutter be tapped again once its debounce time has passed.
 */
class DelayedEnabler implements Runnable {

    static final long DEBOUNCE_MS = 1000;

    final MainActivity activity;

    DelayedEnabler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DEBOUNCE_MS);
        } catch (InterruptedException e) {
            // enabled at once
        }
        activity.shutterReady = true;
    }
}
