/*
 * Wraps one campaign request so it can be run by an executor; run() passes the captured loader,
 * context, placement, host and listener to requestCampaigns and ignores the response buffer it
 * returns.
 */
package com.pelderix.ads;

import android.content.Context;

class PreloadTask implements Runnable {
    final VideoAdLoader loader;
    final Context context;
    final AdConfig placement;
    final String host;
    final LoadListener listener;

    PreloadTask(VideoAdLoader loader, Context context, AdConfig placement, String host, LoadListener listener) {
        this.loader = loader;
        this.context = context;
        this.placement = placement;
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.loader.requestCampaigns(this.context, this.placement, this.host, this.listener);
    }
}
