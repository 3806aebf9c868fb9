package com.norlanex.mdt.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.core.AdBase;
import com.norlanex.mdt.core.LoadState;
import com.norlanex.mdt.core.net.SdkManager;
import com.norlanex.mdt.mediation.CustomAdEvent;
import com.norlanex.mdt.mediation.CustomVideoEvent;
import com.norlanex.mdt.utils.Base64Codec;
import com.norlanex.mdt.utils.BlockList;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ParamBuilder;
import com.norlanex.mdt.utils.ParamsBuilder;
import com.norlanex.mdt.utils.RequestBody;
import com.norlanex.mdt.utils.model.AdConfig;
import com.norlanex.mdt.utils.model.Instances;
import com.norlanex.mdt.utils.model.Placement;
import com.norlanex.mdt.video.VideoAdListener;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Rewarded-video ad for one placement. The chosen event and instance live in the shared
 * VideoManager, so they outlive this object unless destroy or onInsClose removes them.
 */
public final class VideoAdLoader extends AdBase {
    private boolean closed;
    private int instanceId;
    private int mediationId;
    private boolean fallbackEnabled;
    /**
     * Set once the load timeout has passed: from then on, any ready instance is used.
     */
    private boolean timedOut;

    String packageName;
    private String rewardContent;
    private VideoAdListener videoListener;
    private String adKey;

    public VideoAdLoader(Activity activity, String placementId, VideoAdListener adListener) {
        super(2, activity, placementId, adListener);
        videoListener = adListener;
        Logger.info("address : " + toString());
    }

    /**
     * Returns the instance already chosen for this placement if there is one, and then instanceKey
     * is ignored. Otherwise instanceKey is parsed as a decimal int, and a non-numeric key throws
     * NumberFormatException. An empty key or an empty instance list gives null.
     */
    private synchronized Instances findInstance(String instanceKey) {
        Instances instances;

        if (SingletonHolder.INSTANCE.getPlacementInstance(placementId) != null) {
            instances = SingletonHolder.INSTANCE.getPlacementInstance(placementId);
        } else {
            if (TextUtils.isEmpty(instanceKey) || this.instances == null || this.instances.length == 0) {
                return null;
            }

            int instanceId = Integer.valueOf(instanceKey).intValue();
            for (Instances item : this.instances) {
                if (item != null && instanceId == item.getId()) {
                    return item;
                }
            }

            instances = null;
        }

        return instances;
    }

    /**
     * Records the ready instance. A winner is picked only while no placement event is ready, so a
     * later ready callback cannot replace the chosen one.
     */
    private synchronized void onInstanceReady(Instances instances) {
        try {
            Logger.debug("Video instance id : " + instances.getId() + " ready");
            if (destroyed) {
                return;
            }

            reportInstanceReady(instances.getId(), instances.getMediationId());
            if (!isReady()) {
                pickReadyInstance();
            }
        } catch (Exception e) {
            Logger.error("video onInsReady ", e);
            notifyFailed("UnSpecified Error");
            ErrorReporter.getInstance().report(e);
        }
    }

    // The first instance that has an event is used if it is ready. Until the load timeout, a higher
    // instance still loading is waited for; after it, the first ready one is used.
    private synchronized void pickReadyInstance() {
        for (Instances instance : instances) {
            if (instance != null) {
                CustomVideoEvent event = SingletonHolder.INSTANCE.getOrCreateEvent(instance);
                if (event != null) {
                    if (event.isReady()) {
                        SingletonHolder.INSTANCE.putPlacementEvent(placementId, event);
                        SingletonHolder.INSTANCE.putPlacementInstance(placementId, instance);
                        notifyLoadSuccess();
                        if (fallbackEnabled) {
                            destroy();
                        }
                        return;
                    }
                    if (!timedOut) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sets the failed instance's slot to null so pickReadyInstance skips it. "No Fill" is reported only
     * when every slot is null. For example, with three instances, the third distinct failure
     * triggers it.
     */
    private synchronized void handleError(Instances instance, String errorMessage) {
        boolean notReady = true;

        Logger.info("Video on insError : " + errorMessage);
        try {
            // Errors that arrive after a placement event is ready are ignored.
            if (!destroyed && !isReady()) {
                Instances[] instances = this.instances;
                int length = instances.length;
                int i = 0;

                while (i < length) {
                    if (this.instances[i] == instance) {
                        this.instances[i] = null;
                    }

                    if (this.instances[i] != null) {
                        notReady = false;
                    }

                    i++;
                }

                VideoManager manager = SingletonHolder.INSTANCE;
                Activity activity = activityRef.get();
                // When no event was cached, getOrCreateEvent creates one here only for it to be
                // destroyed and removed.
                CustomAdEvent event = manager.getOrCreateEvent(instance);
                if (event != null) {
                    event.destroy(activity);
                    manager.removeInstanceEvent(instance);
                }

                if (notReady) {
                    notifyFailed("No Fill");
                    if (fallbackEnabled) {
                        destroy();
                    }
                } else {
                    pickReadyInstance();
                }
            }
        } catch (Exception e) {
            Logger.error("video onInsError ", e);
            notifyFailed("UnSpecified Error");
            ErrorReporter.getInstance().report(e);
        }
    }

    @Override
    protected final void onInsClose(boolean completed) {
        super.onInsClose(completed);
        Logger.info("address close : " + toString());

        AdmuingManager.getInstance().reset();
        closed = completed;
        notifyAdFinished();

        VideoManager manager = SingletonHolder.INSTANCE;
        Activity activity = activityRef.get();
        String placementId = this.placementId;
        Instances instances = SingletonHolder.INSTANCE.getPlacementInstance(this.placementId);
        if (instances != null) {
            CustomVideoEvent event = manager.getPlacementEvent(placementId);
            if (event != null) {
                event.destroy(activity);
                manager.removePlacementEvent(placementId);
            }

            if (manager.getOrCreateEvent(instances) != null) {
                manager.removeInstanceEvent(instances);
            }

            if (manager.getPlacementInstance(placementId) != null) {
                manager.removePlacementInstance(placementId);
            }
        }

        // Marked LOADING first, so the outcome of this reload is only recorded.
        setState(LoadState.LOADING);
        super.loadAd();
    }

    @Override
    protected final void onLoadSuccess() {
        if (videoListener != null) {
            videoListener.onAdReady();
        }

    }

    @Override
    protected final void onInsError(int mediationType, String instanceKey, String instanceId, String errorMessage) {
        super.onInsError(mediationType, instanceKey, instanceId, errorMessage);

        Logger.info("mediation : " + mediationType + " onInsError thread name : " + Thread.currentThread().getName());
        if (destroyed || this.isReady()) {
            return;
        }

        // findInstance returns null when this.instances is null or empty, so the list must be
        // populated first.
        this.ensureInstances();
        Instances instances = this.findInstance(instanceId);
        if (instances != null) {
            handleError(instances, errorMessage);
        }
    }

    @Override
    protected final void onInsReady(int mediationType, String instanceKey, String instanceId, Object event) {
        super.onInsReady(mediationType, instanceKey, instanceId, event);

        if (destroyed || this.isReady()) {
            return;
        }

        ensureInstances();
        Instances instances = this.findInstance(instanceId);
        if (instances != null) {
            this.onInstanceReady(instances);
            String instanceCacheKey = instances.getKey();
            // The package-name callback is keyed by this instance's key.
            SdkManager.reportReady(AdtConfig.getContext(), instances.getMediationId(), instanceCacheKey, event, new PackageNameCallback(this, instanceCacheKey));
        }
    }

    @Override
    public final boolean isReady() {
        CustomVideoEvent event = SingletonHolder.INSTANCE.getPlacementEvent(placementId);

        return !destroyed && event != null && event.isReady();
    }

    @Override
    protected final int getMediationType() {
        CustomAdEvent event = SingletonHolder.INSTANCE.getPlacementEvent(placementId);
        int mediationType = 0;

        if (event != null) {
            mediationType = event.getMediation();
        }

        return mediationType;
    }

    @Override
    protected final void onLoadInstances() {
        Instances instance = null;

        try {
            closed = false;
            timedOut = false;

            // Counts loads actually started. When it is zero, "No Fill" is reported unless an
            // instance was already ready, and no timeout is scheduled.
            int errorCount = 0;
            Instances[] instances = this.instances;
            int length = instances.length;
            int i = 0;

            while (i < length) {
                if (this.activityRef.get() == null) {
                    notifyFailed("Activity is destroyed");
                    return;
                }
                instance = instances[i];

                Logger.debug("Video load platform : " + instance.getMediationId());
                boolean blocked = BlockList.isBlocked(placementId + instance.getKey(), instance);
                if (blocked) {
                    Logger.info("Instances is blocked:" + instance.getId());
                    // Its slot is emptied, so pickReadyInstance does not wait for it.
                    instances[i] = null;
                    i++;

                } else {
                    CustomVideoEvent event = SingletonHolder.INSTANCE.getOrCreateEvent(instance);

                    if (event != null) {
                        if (event.isReady()) {
                            reportUseless(instance.getId(), instance.getMediationId());
                            onInstanceReady(instance);

                        } else {
                            event.loadAd(this.activityRef.get(), ParamsBuilder.build(placementId, instance.getMediationId(), instance.getKey(), instance.getId()));
                            errorCount++;
                            reportLoad(instance.getId(), instance.getMediationId());
                        }
                    }

                    i++;
                }
            }

            if (errorCount == 0 && !isReady()) {
                notifyFailed("No Fill");
                return;
            }

            if (!isReady()) {
                // The load timeout is in seconds, so 30 becomes 30000 ms. When it fires, onTimeout
                // picks from whatever is ready.
                postTimeout(config.getLoadTimeout() * 1000L);
            }

        } catch (Exception e) {
            // instance is the one being processed when the exception was thrown, or null if it was
            // thrown before the first.
            handleError(instance, e.getMessage());
            Logger.error("Video", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    @Override
    protected final void onInsRewarded(int mediationType, String instanceKey, String instanceId) {
        super.onInsRewarded(mediationType, instanceKey, instanceId);

        if (TextUtils.isEmpty(rewardContent)) {
            notifyAdRewarded();

        } else {
            // Sends the reward content to the server for verification.
            AdConfig config = (AdConfig) PrefsStore.getInstance().get("Config", AdConfig.class);
            if (config != null) {
                String url = config.getServerUrl() + "/vpc?" + new ParamBuilder().append("v", Integer.valueOf(4))
                        .append("plat", "1").append("sdkv", "6.0.0")
                        .append("k", PrefsStore.getInstance().get("AppKey", String.class))
                        .append("mv", Integer.valueOf(100)).build();
                Map<String, String> params = new HashMap<>();
                params.put("t", Long.toString(System.currentTimeMillis()));
                params.put("p", placementId);
                params.put("content", rewardContent);
                RequestHeaders headers = AdtConfig.getHeaders();
                // The body is the JSON of t, p and content, encoded as UTF-8 and then Base64. The
                // connect timeout is 30 s and the read timeout 60 s.
                HttpRequest.newRequest().url(url).headers(headers)
                        .body(new RequestBody(Base64Codec.encode(new JSONObject(params).toString()
                        .getBytes(Charset.forName("UTF-8"))))).connectTimeout(30000).readTimeout(60000)
                        .followRedirects(true).performRequest(AdtConfig.getContext());
            }
            notifyAdRewarded();
        }
    }

    @Override
    protected final void onInsShow(int mediation, String key, String instanceId, Object event) {
        super.onInsShow(mediation, key, instanceId, event);

        Logger.info("address show : " + toString());
        Placement placement = config.getPlacements().get(placementId);
        if (placement != null) {
            Instances instances = findInstance(instanceId);
            if (instances != null) {
                BlockList.add(placementId, key);


                this.mediationId = mediation;
                this.adKey = key;
                this.instanceId = instances.getId();

                if (mediation == 0) {
                    String packageCache = (String) PrefsStore.getInstance().get(placementId, String.class);
                    Logger.info("PackageName:" + key + ":" + packageCache);
                    if (placement.getAdmuing() == 1) {
                        AdmuingManager.getInstance().start(placementId, mediation, packageCache);
                    }
                } else {
                    SdkManager.reportShow(AdtConfig.getContext(), mediation, key, this.instanceId, event, new AdmuingCallback(this, mediation, key, placement));
                }
            }
        }
    }

    @Override
    protected final void onClicked() {
        if (videoListener != null) {
            videoListener.onAdClicked();
        }
    }

    @Override
    protected final void onAdFinished() {
        super.onAdFinished();
        if (videoListener != null) {
            videoListener.onAdClosed(closed);
        }
    }

    @Override
    protected final void onTimeout() {
        try {
            timedOut = true;
            pickReadyInstance();
        } catch (Exception e) {
            Logger.error("video timeout ", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    @Override
    protected final void onRewarded() {
        super.onRewarded();
        if (videoListener != null) {
            videoListener.onAdRewarded();
        }
    }

    @Override
    protected final void onInstanceClick() {
        notifyAdClicked();
        SdkManager.configure(AdtConfig.getContext(), mediationId, adKey, placementId, packageName, instanceId);
    }

    public final void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;

    }

    public final void setFallbackEnabled(boolean enabled) {
        fallbackEnabled = enabled;
    }

    /**
     * 0 means no instance has been chosen for this placement.
     */
    @Override
    protected final int getInstanceId() {
        Instances instances = SingletonHolder.INSTANCE.getPlacementInstance(placementId);

        return instances != null ? instances.getId() : 0;
    }

    @Override
    public final void loadAd() {
        super.loadAd();
    }

    @Override
    public final void destroy() {
        super.destroy();

        if (!fallbackEnabled) {
            SingletonHolder.INSTANCE.removePlacementEvent(placementId);
            SingletonHolder.INSTANCE.removePlacementInstance(placementId);
        }

        if (activityRef != null) {
            activityRef.clear();
        }

        videoListener = null;
    }

    /**
     * Shows only when not destroyed, the activity is alive and the placement's event is ready. It
     * does nothing when destroyed or when there is no activity, and reports an error when the ad
     * is not ready.
     */
    public final void show() {
        if (!destroyed && activityRef.get() != null) {
            if (isReady()) {
                ensureCallbackRegistered();
                SingletonHolder.INSTANCE.getPlacementEvent(placementId).show(activityRef.get());
            } else {
                Logger.debug("video not ad ready for placement " + placementId);
                notifyFailed("Display ad error, the ad is not ready");
            }
        }
    }
}
