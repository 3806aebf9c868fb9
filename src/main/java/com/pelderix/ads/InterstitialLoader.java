/*
 * Loads an interstitial campaign for one placement, downloads its resources and starts a
 * full-screen activity to show it. load asks PlacementLoader for a campaign, and a usable
 * campaign's resources and impression urls are handed to ResourceDownloader on a LoadExecutor
 * task. The download reports back through onDone or onError, which set the loaded flag that
 * isReady and show read. show passes campaign fields to InterstitialActivity as intent extras and
 * clears the flag, so each successful load allows one show. Click and close events arrive through
 * the AdScreenEvents methods and are forwarded to the listener.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;

import com.norlanex.mdt.sdk.ad.interstitialAd.InterstitialActivity;
import com.norlanex.mdt.sdk.shell.LoadExecutor;

import java.util.ArrayList;
import java.util.List;

public class InterstitialLoader extends InterstitialAdBase implements ResTask, AdScreenEvents {
    /**
     * Set by each accepted onLoaded and read by show and onClicked; it stays null until a campaign
     * arrives, which show reports as "2010".
     */
    Campaign mCampaign;
    /**
     * True only from a successful onDone until the next show or load.
     */
    private boolean loaded = false;
    String placementId;
    private int adMark;

    public InterstitialLoader(AdPlacement adPlacement, InterstitialListener adListener) {
        super(adListener);
        this.placementId = adPlacement.getPlacementId();
        this.adMark = adPlacement.getAdMark();
        // The placement id is registered with the listener's id here, and destroy later removes
        // that entry by placement id.
        AdRegistry.getInstance().register(adPlacement.getPlacementId(), adListener.getListenerId());
    }

    @Override
    public String getAdType() {
        return "0";
    }

    @Override
    public void load(final Context context) {
        DebugLog.log("AdTInterstitial start load");
        // Both flags are reset so that callbacks for this request are accepted and isReady is
        // false until the new download finishes.
        this.loading.set(false);
        this.loaded = false;
        if (context == null) {
            this.listener.onAdFailed(this, "2008");
            return;
        }
        AdConfig adConfig = new AdConfig();
        adConfig.setPlacementId(this.placementId);
        // The requested size is fixed at 768 by 1024 for every request.
        adConfig.setWidth(768);
        adConfig.setHeight(1024);
        LoadListener loadListener = new LoadListener() {
            @Override
            public void onLoaded(final Campaign campaign) {
                // A load that was cancelled in the meantime is ignored
                if (InterstitialLoader.this.loading.get()) {
                    return;
                }
                InterstitialLoader.this.mCampaign = campaign;
                // A campaign without impression urls is rejected with "2001" and nothing is
                // downloaded.
                if (campaign.getImpUrls() != null && !campaign.getImpUrls().isEmpty()) {
                    LoadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (campaign.getImpUrls() != null && !campaign.getImpUrls().isEmpty()) {
                                    // The three resources go first and every impression url
                                    // follows, so two impression urls give a list of five entries.
                                    List<String> resources = new ArrayList<>();
                                    String primary = campaign.getPrimaryResource();
                                    String secondary = campaign.getSecondaryResource();
                                    String third = campaign.getThirdResource();
                                    resources.add(primary);
                                    resources.add(secondary);
                                    resources.add(third);
                                    resources.addAll(campaign.getImpUrls());
                                    // This loader is passed as the ResTask, so the download result
                                    // comes back through onDone or onError.
                                    ResourceDownloader.download(context.getApplicationContext(), InterstitialLoader.this.placementId, resources, InterstitialLoader.this);
                                    return;
                                }
                                DebugLog.log("empty resources stop load");
                            } catch (Exception e) {
                                InterstitialLoader.this.listener.onAdFailed(InterstitialLoader.this, "2001");
                                DebugLog.log("AdTInterstitial load erro", e);
                            }
                        }
                    });
                    return;
                }
                InterstitialLoader.this.listener.onAdFailed(InterstitialLoader.this, "2001");
            }

            @Override
            public void onLoadFailed(String str) {
                DebugLog.log("adt errormsg:" + str);
                InterstitialLoader.this.listener.onAdFailed(InterstitialLoader.this, "2001");
            }
        };
        // Results come back through loadListener, and a failed fetch is reported as "2001".
        PlacementLoader.getInstance().loadCampaign(context, adConfig, loadListener);
    }

    @Override
    public void onDone(boolean done) {
        DebugLog.log("onAllTaskFinished " + this.placementId);
        // Whatever onDone reports becomes the isReady() result and decides which listener
        // callback fires.
        this.loaded = done;
        if (this.loaded) {
            this.listener.onAdLoaded(this);
        } else {
            this.listener.onAdFailed(this, "2001");
        }
    }

    @Override
    public void onError(String message) {
        // The flag is cleared so that isReady stays false after a failed download.
        this.loaded = false;
        this.listener.onAdFailed(this, "2001");
    }

    @Override
    public boolean isReady() {
        return this.loaded;
    }

    @Override
    public void show(Context context) {
        // Each check fails with its own code, and all of them run before any impression is
        // tracked.
        if (!this.loaded) {
            this.listener.onAdFailed(this, "2007");
            return;
        }
        if (context == null) {
            this.listener.onAdFailed(this, "2008");
            return;
        }
        if (this.mCampaign == null) {
            this.listener.onAdFailed(this, "2010");
            return;
        }
        try {
            // The impression is tracked before the activity starts, so it is already recorded if
            // starting the activity throws and "2005" is reported.
            ImpressionTracker.getInstance().show(context, this.mCampaign, this.placementId);
            Intent intent = new Intent(context, InterstitialActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("placementId", this.placementId);
            intent.putExtra("adUrl", this.mCampaign.getAdUrl());
            intent.putExtra("iswebview", this.mCampaign.isWebView());
            intent.putExtra("ori_data", this.mCampaign.getOriginalData());
            intent.putExtra("ad_mark", this.adMark);
            intent.putExtra("sc", this.mCampaign.getSc());
            intent.putExtra("packageName", this.mCampaign.getPackageName());
            // Falls back to the ad url when the campaign has no impression urls
            if (!this.mCampaign.getImpUrls().isEmpty()) {
                intent.putExtra("imp_url", (String) this.mCampaign.getImpUrls().get(0));
            } else {
                intent.putExtra("imp_url", this.mCampaign.getAdUrl());
            }
            AdRegistry.register(this.placementId, this);
            context.startActivity(intent);
            // The flag is cleared only after startActivity returns, so a second show needs a new
            // load; if an exception is thrown, the flag stays true.
            this.loaded = false;
        } catch (Throwable th) {
            this.listener.onAdFailed(this, "2005");
        }
    }

    @Override
    public void onClicked(Context context) {
        // The cleaner runs before the listener hears of the click.
        ClickPackageCleaner.onAdClicked(context, this.placementId, this.mCampaign);
        this.listener.onAdClicked(this);
    }

    @Override
    public void onClosed(Context context, boolean rewarded) {
        // The rewarded argument is not used, and every close is forwarded the same way.
        this.listener.onAdClosed();
    }

    @Override
    public void destroy() {
        // Only the registry entry is removed; loaded and mCampaign keep their values.
        AdRegistry.getInstance().unregister(this.placementId);
    }
}
