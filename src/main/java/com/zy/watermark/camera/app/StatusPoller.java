package com.zy.watermark.camera.app;

/**
 * Runs beside a recording: for every second of counted (not paused) time it sends message 0 with
 * the next "mm:ss" text to the activity's handler. It ends when the recording ends.
 */
class StatusPoller implements Runnable {

    final MainActivity activity;

    StatusPoller(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long shown = 0;
        while (activity.recording) {
            try {
                Thread.sleep(activity.pollInterval);
            } catch (InterruptedException e) {
                return;
            }
            if (activity.recordedDuration - shown >= 1000 && activity.recording) {
                shown += 1000;
                activity.uiHandler.obtainMessage(0, activity.nextTimestamp()).sendToTarget();
            }
        }
    }
}
