/*
 * Drives one video ad placement through load, readiness and display. loadAd hands a
 * VideoLoadCallback to VideoAdLoader. That callback stores the campaign in this handler and, when
 * its URLs are present, queues the downloads, whose completion comes back here through onDone or
 * onError. onDone marks the ad ready only when all four resources are in ResCache and the
 * connected flag is true, then reports onAdLoaded or onAdFailed. showAd validates the stored
 * campaign, records the impression, registers the handler in AdRegistry and launches
 * VideoActivity, after which onClicked and onClosed relay player events to the listener.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.ad.videoad.VideoActivity;
import com.norlanex.mdt.sdk.util.FileUtil;

import java.io.File;

public class VideoAdHandler extends AdNetworkBase implements ResTask, AdScreenEvents {

    /**
     * Package-visible so VideoLoadCallback can report failures with the same placement id; it is
     * taken from the AdPlacement once, in the constructor.
     */
    String placementId;
    AdCallback listener;

    /**
     * Written by loadAd, showAd, onDone and VideoLoadCallback.onLoadFailed; isReady returns it
     * unchanged.
     */
    boolean videoReady = false;
    private AdPlacement adConfig;
    private boolean showDanmaku;
    /**
     * Application context captured on the first loadAd with a non-null activity and never replaced
     * afterwards; while it is null, onDone and onError only write a log line and notify nobody.
     */
    private Context context;
    /**
     * Set by VideoLoadCallback.onLoaded, even for campaigns it then rejects; showAd and onDone
     * both read it.
     */
    Campaign campaign;

    public VideoAdHandler(AdPlacement adConfig, boolean showDanmaku, AdCallback listener) {
        this.listener = listener;
        this.showDanmaku = showDanmaku;
        this.placementId = adConfig.getPlacementId();
        this.adConfig = adConfig;
    }

    @Override
    public void loadAd(final Activity activity) {
        if (this.context == null && activity != null) {
            this.context = activity.getApplicationContext();
        }

        // Readiness is cleared on every request. isReady stays false until onDone confirms
        // the new campaign's files.
        this.videoReady = false;
        // With a null activity no request is made and no listener callback fires, but readiness
        // has already been cleared.
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
        } else {
            AdConfig config = new AdConfig();
            config.setPlacementId(this.placementId);
            // The callback carries this handler and the activity so it can write the campaign back
            // and later start the downloads with that activity.
            VideoLoadCallback callback = new VideoLoadCallback(this, activity);
            VideoAdLoader.getInstance().loadPlacement(activity, config, callback);
        }
    }

    @Override
    public void showAd(final Activity activity) {
        if (activity != null) {
            // Each failed check from here on reports code 2010 and returns before anything is
            // recorded or launched; the checks use the campaign stored by the last onLoaded.
            if (this.campaign == null) {
                if (this.listener != null) {
                    this.listener.onAdFailed(activity, this, "2010", this.placementId);
                }

                AdLog.log("empty campaign");
                return;
            }

            String videoUrl = this.campaign.getVideoUrl();
            if (videoUrl.isEmpty()) {
                if (this.listener != null) {
                    this.listener.onAdFailed(activity, this, "2010", this.placementId);
                }

                AdLog.log("empty videoUrl");
                return;
            }

            // A null file from FileUtil ends the show; otherwise the file's path, not the URL,
            // goes to the player as videoFilePath.
            File cacheFile = FileUtil.getCacheFile(activity, videoUrl);
            if (cacheFile == null) {
                if (this.listener != null) {
                    this.listener.onAdFailed(activity, this, "2010", this.placementId);
                }

                AdLog.log("empty video file path");
                return;
            }

            if (TextUtils.isEmpty(this.campaign.getImageUrl())) {
                if (this.listener != null) {
                    this.listener.onAdFailed(activity, this, "2010", this.placementId);
                }

                AdLog.log("empty url");
                return;
            }

            // A null or empty impression list fails with 2010 in the else branch, so no launch
            // happens without one.
            if (this.campaign.getImpUrls() != null && !this.campaign.getImpUrls().isEmpty()) {
                // The played mark and the impression are recorded before the activity is started.
                VideoAdLoader.getInstance().markPlayed(activity, this.placementId);
                ImpressionTracker.getInstance().show(activity, this.campaign, this.placementId);
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.addFlags(268435456);
                intent.putExtra("videoFilePath", cacheFile.getPath());
                intent.putExtra("mainUrl", this.campaign.getImageUrl());
                intent.putExtra("placementId", this.placementId);
                intent.putExtra("showDanmaku", this.showDanmaku);
                intent.putExtra("adUrl", this.campaign.getAdUrl());
                intent.putExtra("video_duration", this.adConfig.getVideoDuration());
                intent.putExtra("video_skip", this.adConfig.getVideoSkip());
                intent.putExtra("ori_data", this.campaign.getOriginalData());
                intent.putExtra("packageName", this.campaign.getPackageName());
                intent.putExtra("iswebview", this.campaign.isWebView());
                intent.putExtra("type", "0");
                intent.putExtra("sc", this.campaign.getSc());
                // Only the first entry of the campaign's impression URLs reaches the player.
                intent.putExtra("imp_url", (String) this.campaign.getImpUrls().get(0));
                // Registration comes before startActivity, so the handler is already in AdRegistry
                // when VideoActivity starts.
                AdRegistry.register(this.placementId, this);
                activity.startActivity(intent);
                // Shown once: the next show needs another load.
                this.videoReady = false;
            } else {
                if (this.listener != null) {
                    this.listener.onAdFailed(activity, this, "2010", this.placementId);
                }

                AdLog.log("empty resource");
            }
        } else {
            Log.d("adt_ads", "empty activity");
        }

    }

    @Override
    public void onClicked(Context context) {
        // Click cleanup for the current campaign runs before the listener is told.
        ClickPackageCleaner.onAdClicked(context, this.placementId, this.campaign);
        if (this.listener != null) {
            this.listener.onAdClicked(context, this, this.placementId);
        }
    }

    @Override
    public void onClosed(Context context, boolean rewarded) {
        if (this.listener != null) {
            this.listener.onAdClosed(context, this.placementId, rewarded);
        }
    }

    @Override
    public boolean isReady(String placement) {
        // The placement argument is not consulted; readiness belongs to this handler's single
        // placement.
        return this.videoReady;
    }

    @Override
    public void destroy(Context context) {
        // Danmaku is hidden only when the handler was built with showDanmaku set, the same flag
        // passed to the player.
        if (this.showDanmaku) {
            Danmaku.hide();
        }

    }

    @Override
    public String getAdType() {
        // Same value the show intent sends as its type extra.
        return "0";
    }

    // Called once all resource downloads of the campaign have finished.
    @Override
    public void onDone(boolean connected) {
        try {
            AdLog.log("onAllTaskFinished " + this.placementId);
            if (this.context != null) {
                if (this.campaign != null) {
                    // The isEmpty test guards get(0). Example: all four files cached but connected
                    // false leaves videoReady false, and the listener gets onAdFailed with 2001; a
                    // missing icon gives that same result whatever connected is.
                    if (!this.campaign.getImpUrls().isEmpty() && ResCache.exists(this.context, this.campaign.getImpUrls().get(0))
                            && ResCache.exists(this.context, this.campaign.getVideoUrl())
                            && ResCache.exists(this.context, this.campaign.getImageUrl())
                            && ResCache.exists(this.context, this.campaign.getIconUrl())) {
                        this.videoReady = connected;
                    } else {
                        this.videoReady = false;
                        AdLog.log("adt video res(videoFilePath,resourceFilePath,mainImgPath,iconImgPath) is empty");
                    }

                    if (this.videoReady) {
                        if (this.listener != null) {
                            this.listener.onAdLoaded(this.context, this, this.placementId);
                        }
                    } else if (this.listener != null) {
                        this.listener.onAdFailed(this.context, this, "2001", this.placementId);
                    }

                } else {
                    if (this.listener != null) {
                        this.listener.onAdFailed(this.context, this, "2010", this.placementId);
                    }

                    AdLog.log("empty campaign");
                }
            } else {
                Log.d("adt_ads", "empty activity");
            }
        } catch (Throwable e) {
            AdLog.log("onAllTaskFinished error", e);
        }
    }

    @Override
    public void onError(String message) {
        if (this.context == null) {
            Log.d("adt_ads", "empty activity");
        } else {
            if (this.listener != null) {
                // The downloader's message is passed where the other paths pass an error code.
                this.listener.onAdFailed(this.context, this, message, this.placementId);
            }

        }
    }
}
