package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

class LoadCallback implements LoadListener {
    final AdtInteractiveAd owner;
    final Context context;

    LoadCallback(AdtInteractiveAd owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onLoaded(Campaign adData) {
        // Stored even when stopped or resources are empty, so show() may see this campaign.
        owner.adData = adData;
        // Ignore results that arrive after loading was stopped
        if (!owner.stopped.get()) {
            // Null or empty resources fail at once; otherwise resources are loaded on
            // LoadExecutor.
            if (adData.getResources() != null && !adData.getResources().isEmpty()) {
                LoadExecutor.execute(new ShowAdTask(this, adData));
            } else {
                owner.slot.onAdFailed(owner, "2001");
            }
        }
    }

    @Override
    public void onLoadFailed(String error) {
        Logger.log("adt errormsg:" + error);
        owner.slot.onAdFailed(owner, "2001");
    }
}
