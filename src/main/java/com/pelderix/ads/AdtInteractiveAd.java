/*
 * Wraps an interactive campaign as an ad for a slot. load asks PlacementLoader for the campaign
 * and passes a LoadCallback, which hands a campaign with resources to ShowAdTask; that task gives
 * the resources to ResourceDownloader with this ad as the callback. onDone and onError then set
 * loaded and tell the slot. show needs a finished load, a context and a campaign URL, records the
 * play and impression, then starts InteractiveActivity. Failures reach the slot as string codes.
 */
package com.pelderix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.ad.interactivead.InteractiveActivity;

public class AdtInteractiveAd extends AdBase implements ResTask, AdScreenEvents {
    Campaign adData;

    String placementId;

    private boolean loaded = false;

    public AdtInteractiveAd(AdPlacement adPlacement, AdSlot adSlot) {
        super(adSlot);
        this.placementId = adPlacement.getPlacementId();
        // Maps the placement id to the slot id; release removes the entry by placement id alone.
        AdRegistry.getInstance().register(adPlacement.getPlacementId(), adSlot.getId());
    }

    @Override
    public String getType() {
        return "0";
    }

    @Override
    public void load(Context context) {
        Logger.log("AdTInteractive start load");
        // Clears stopped and loaded first, so a reload starts with the ad not ready and
        // LoadCallback accepts the new result.
        stopped.set(false);
        loaded = false;
        if (context == null) {
            slot.onAdFailed(this, "2008");
        } else {
            AdConfig config = new AdConfig();
            config.setPlacementId(placementId);
            PlacementLoader.getInstance().loadCampaign(context, config, new LoadCallback(this, context));
        }
    }

    @Override
    public void show(Context context) {
        // The checks run in order, so an unloaded ad reports 2007 even with a null context; a null
        // campaign and an empty URL both report 2010.
        if (!loaded) {
            slot.onAdFailed(this, "2007");
        } else if (context == null) {
            slot.onAdFailed(this, "2008");
        } else if (adData == null) {
            slot.onAdFailed(this, "2010");
        } else if(TextUtils.isEmpty(adData.getAdUrl())) {
            slot.onAdFailed(this, "2010");
        } else {
            PlacementLoader.getInstance().markPlayed(context, placementId);
            adData.getShownUrls().add(adData.getAdUrl());
            ImpressionTracker.getInstance().show(context, adData, placementId);
            Intent intent = new Intent();
            // Required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(context, InteractiveActivity.class));
            intent.putExtra("placementId", placementId);
            intent.putExtra("ori_data", adData.getOriginalData());
            // Prefer the first resource as impression url, fall back to the campaign url
            if (adData.getResources().isEmpty()) {
                intent.putExtra("imp_url", adData.getAdUrl());
            } else {
                intent.putExtra("imp_url", adData.getResources().get(0));
            }
            // Registers this instance under the placement id before the activity starts.
            AdRegistry.register(placementId, this);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClicked(Context context) {
        ClickPackageCleaner.onAdClicked(context, placementId, adData);
    }

    /**
     * AdSlot hears no close: the click and impression reports are all the interactive ad tells.
     */
    @Override
    public void onClosed(Context context, boolean rewarded) {
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void release() {
        AdRegistry.getInstance().unregister(placementId);
    }

    @Override
    public void onDone(boolean result) {
        // A false result also leaves isReady false after an earlier load.
        this.loaded = result;
        if (result) {
            slot.onAdLoaded(this);
        } else {
            slot.onAdFailed(this, "2001");
        }
    }

    @Override
    public void onError(String message) {
        loaded = false;
        slot.onAdFailed(this, "2001");
    }
}
