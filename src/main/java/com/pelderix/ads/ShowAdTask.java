/*
 * Runs on LoadExecutor, where LoadCallback submits it, to start the resource download for one
 * campaign off the calling thread. It checks the resources again, and any exception from the
 * download call reaches the slot as failure 2001 and is logged.
 */
package com.pelderix.ads;

class ShowAdTask implements Runnable {
    final LoadCallback parent;
    final Campaign adData;

    ShowAdTask(LoadCallback parent, Campaign adData) {
        this.parent = parent;
        this.adData = adData;
    }

    @Override
    public void run() {
        try {
            if (adData.getResources() != null && !adData.getResources().isEmpty()) {
                ResourceDownloader.download(parent.context.getApplicationContext(), parent.owner.placementId, adData.getResources(), parent.owner);
            } else {
                Logger.log("empty resources stop load");
            }
        } catch (Exception e) {
            parent.owner.slot.onAdFailed(parent.owner, "2001");
            Logger.log("interactive load erro", e);
        }
    }
}
