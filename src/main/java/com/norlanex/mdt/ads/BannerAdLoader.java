/*
 * Loads a banner for one placement, creating one CustomBannerEvent per attempt from the current
 * instance's path and routing its callbacks through SerialAdLoader. scheduleTimeout creates the
 * event and starts its load. onInsReady keeps the returned view and reports the instance before
 * notifyLoadSuccess, and onLoadSuccess hands that view to the BannerAdListener. An error destroys
 * the event and passes a reason tagged with the network name to failOrNext. When the view is
 * attached to a window, the instance key is added to BlockList for this placement.
 */
package com.norlanex.mdt.ads;

import android.app.Activity;
import android.view.View;

import com.norlanex.mdt.banner.BannerAdListener;
import com.norlanex.mdt.core.SerialAdLoader;
import com.norlanex.mdt.mediation.CustomBannerEvent;
import com.norlanex.mdt.mediation.CustomEventFactory;
import com.norlanex.mdt.utils.BlockList;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ParamsBuilder;

public final class BannerAdLoader extends SerialAdLoader implements View.OnAttachStateChangeListener {
    private BannerAdListener bannerListener;
    private View bannerView;
    private CustomBannerEvent bannerEvent;

    public BannerAdLoader(Activity activity, String placement, BannerAdListener listener) {
        super(0, activity, placement, listener);
        this.bannerListener = listener;
    }

    @Override
    protected final void onInsError(String reason) {
        super.onInsError(reason);
        // destroyed is checked only after the super call, so a late error from an event that
        // outlived destroy does nothing more here.
        if (destroyed) {
            return;
        }
        if (bannerEvent != null) {
            // The failed event is released using whatever activityRef still holds, which may
            // already be null.
            bannerEvent.destroy(activityRef.get());
        }
        Logger.log("Banner ", "loadAd class " + currentInstance.getPath() + " error: " + reason);
        // The reason reaches failOrNext as "<network name>: <reason>".
        failOrNext(MediationUtils.getMediationName(currentInstance.getMediationId()) + ": " + reason);
    }

    @Override
    protected final void onInsReady(View view, Object instance) {
        super.onInsReady(view, instance);
        if (destroyed) {
            return;
        }
        this.bannerView = view;
        reportInstanceReady(currentInstance.getId(), currentInstance.getMediationId());
        notifyLoadSuccess();
        // Each loader here resets instanceIndex to 0 after a success.
        instanceIndex.set(0);
    }

    @Override
    protected final void onInstanceClick() {
        notifyAdClicked();
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // Runs on every attach, so the shown instance's key is added to BlockList again each time
        // the view returns to a window.
        BlockList.add(placementId, currentInstance.getKey());
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }

    @Override
    protected final boolean isReady() {
        // Banner readiness is never reported through isReady; the view reaches the caller only
        // through onLoadSuccess.
        return false;
    }

    @Override
    protected final void onLoadSuccess() {
        // Removing before adding keeps this loader registered at most once when the same view
        // succeeds more than once.
        this.bannerView.removeOnAttachStateChangeListener(this);
        this.bannerView.addOnAttachStateChangeListener(this);
        this.bannerListener.onAdReady(this.bannerView);
    }

    @Override
    protected final int getMediationType() {
        // 0 until scheduleTimeout has created an event.
        return this.bannerEvent != null ? this.bannerEvent.getMediation() : 0;
    }

    @Override
    public final void loadAd() {
        super.loadAd();
    }

    @Override
    protected final void onClicked() {
        this.bannerListener.onAdClicked();
    }

    @Override
    public final void destroy() {
        super.destroy();
        if (this.bannerView != null) {
            // The attach listener is removed before the view is dropped, so later attaches no
            // longer add entries to BlockList.
            this.bannerView.removeOnAttachStateChangeListener(this);
            this.bannerView = null;
        }
        if (this.bannerEvent != null) {
            this.bannerEvent.destroy(activityRef.get());
        }
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    @Override
    protected final void scheduleTimeout() {
        super.scheduleTimeout();
        try {
            // Any exception from creating the event or from its loadAd goes to failOrNext with a
            // generic reason and is also logged and reported.
            bannerEvent = CustomEventFactory.createBanner(currentInstance.getPath());
            bannerEvent.loadAd(activityRef.get(),
                    ParamsBuilder.build(placementId, currentInstance.getMediationId(), currentInstance.getKey(), currentInstance.getId()));
            // reportLoad runs only when loadAd returns without throwing.
            reportLoad(currentInstance.getId(), currentInstance.getMediationId());
        } catch (Exception e) {
            failOrNext("UnSpecified Error");
            Logger.error("Banner", e);
            ErrorReporter.getInstance().report(e);
        }
    }
}
