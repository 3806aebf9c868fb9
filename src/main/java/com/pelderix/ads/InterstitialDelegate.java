/*
 * Receives Chartboost interstitial callbacks for a single adapter and turns them into listener
 * calls and reports. It shares state with the adapter by reading and writing its fields directly:
 * adListener, location, config, danmakuEnabled and requestId. A successful cache refreshes
 * requestId, and the click and impression reports that follow carry that id. Request and display
 * are always allowed, load failures pass the SDK error name to the listener, and dismissal
 * forwards nothing.
 */
package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONObject;

/**
 * Chartboost callbacks for one ChartboostInterstitialAdapter. No callback reads its location argument; the
 * adapter's own location is used instead.
 */
class InterstitialDelegate extends ChartboostDelegate {
    // rolling counters stepped on every callback
    private static int rotationSlot = 0;
    private static int rotationCursor = 1;
    final ChartboostInterstitialAdapter adapter;
    /**
     * Application context supplied by the adapter, used for ClickReporter, EventTracker and
     * Danmaku.
     */
    private Context context;

    InterstitialDelegate(ChartboostInterstitialAdapter adapter, Context applicationContext) {
        this.adapter = adapter;
        this.context = applicationContext;

    }

    /**
     * Returns true on every path, so Chartboost is never stopped from requesting an interstitial.
     */
    public boolean shouldRequestInterstitial(String location) {
        int incrementSlot = rotationCursor + 13;
        rotationSlot = incrementSlot % 128;
        if (incrementSlot % 2 != 0) {

        }
        int incrementSlot2 = rotationSlot;
        int supplyCursor = ((incrementSlot2 & 13) << 1) + (incrementSlot2 ^ 13);
        rotationCursor = supplyCursor % 128;
        if (supplyCursor % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return true;
    }

    /**
     * Both arms of the conditional are true, so display is always permitted.
     */
    public boolean shouldDisplayInterstitial(String location) {
        int incrementSlot = rotationSlot + 77;
        rotationCursor = incrementSlot % 128;
        int seed = rotationSlot;
        int tailToCursor = ((seed | 51) << 1) - (seed ^ 51);
        rotationCursor = tailToCursor % 128;
        return tailToCursor % 2 != 0 ? true : true;
    }

    /**
     * onAdLoaded runs before the new requestId is stored, so a listener reading adapter.requestId
     * inside onAdLoaded still sees the previous id.
     */
    public void didCacheInterstitial(String location) {
        int incrementSlot = rotationSlot + 73;
        rotationCursor = incrementSlot % 128;
        if (incrementSlot % 2 == 0) {
            InterstitialListener listener = this.adapter.adListener;
            int sweepCursor = ((Object[]) null).length;
            if (listener == null) {
                this.adapter.requestId = StringUtil.createRequestId(this.adapter.location);
                return;
            }
        } else if (this.adapter.adListener == null) {
            // The requestId is refreshed even when no listener is set, so later click and
            // impression reports still get a fresh id.
            this.adapter.requestId = StringUtil.createRequestId(this.adapter.location);
            return;
        }
        this.adapter.adListener.onAdLoaded(this.adapter);
        int seed2 = rotationSlot;
        int nestSupply2 = ((seed2 | 109) << 1) - (seed2 ^ 109);
        rotationCursor = nestSupply2 % 128;
        int i2 = nestSupply2 % 2;
        this.adapter.requestId = StringUtil.createRequestId(this.adapter.location);
    }

    /**
     * The failure string is error.name(), the enum constant's name, unlike the numeric codes
     * "2007", "2008" and "2018" that the adapter itself reports.
     */
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        int i2 = rotationCursor;
        int difference = ((i2 | 11) << 1) - (i2 ^ 11);
        rotationSlot = difference % 128;
        if (difference % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        // Without a listener the load failure is dropped; nothing is logged or reported elsewhere.
        if (this.adapter.adListener != null) {
            int difference2 = rotationCursor + 119;
            rotationSlot = difference2 % 128;
            if (difference2 % 2 == 0) {
                this.adapter.adListener.onAdFailed(this.adapter, error.name());
            } else {
                this.adapter.adListener.onAdFailed(this.adapter, error.name());
                int length = ((Object[]) null).length;
            }
            int i4 = rotationCursor;
            int nestDifference = (i4 ^ 3) + ((i4 & 3) << 1);
            rotationSlot = nestDifference % 128;
            if (nestDifference % 2 != 0) {
            }
        }
        int difference3 = rotationCursor + 45;
        rotationSlot = difference3 % 128;
        if (difference3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void didCloseInterstitial(String location) {
        int nestCursor = rotationSlot + 107;
        rotationCursor = nestCursor % 128;
        if (nestCursor % 2 == 0) {
        }
        // onAdClosed takes no arguments, so the listener cannot tell which adapter closed from
        // this call alone.
        if (!(this.adapter.adListener == null)) {
            int seed = rotationCursor;
            int countDifference = ((seed & 93) << 1) + (seed ^ 93);
            rotationSlot = countDifference % 128;
            if (countDifference % 2 == 0) {
                this.adapter.adListener.onAdClosed();
            } else {
                this.adapter.adListener.onAdClosed();
                int length = ((Object[]) null).length;
            }
            int aheadDifference = rotationSlot + 33;
            rotationCursor = aheadDifference % 128;
            if (aheadDifference % 2 == 0) {
            }
        }
        int seed4 = rotationCursor;
        int neglect = ((seed4 & 61) << 1) + (seed4 ^ 61);
        rotationSlot = neglect % 128;
        if (neglect % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void didClickInterstitial(String location) {
        int nestDifference = rotationSlot;
        int incrementSlot = ((nestDifference & 53) << 1) + (nestDifference ^ 53);
        rotationCursor = incrementSlot % 128;
        if (incrementSlot % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        // The listener is notified before the click report is sent.
        if (this.adapter.adListener != null) {
            this.adapter.adListener.onAdClicked(this.adapter);
        }
        // The click is reported to ClickReporter even when no listener is set. It carries the
        // requestId from the latest cache.
        ClickReporter.getInstance().onAdClick(this.context, this.adapter.getAdType(), this.adapter.location, Boolean.valueOf(AdCheckHelper.check(this.adapter.config, 3)), this.adapter.requestId);
        int disguiseDifference = rotationSlot + 25;
        rotationCursor = disguiseDifference % 128;
        if (disguiseDifference % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    public void didDisplayInterstitial(String location) {
        // The impression is reported with an empty JSON body before the overlay check, so it is
        // sent whether or not Danmaku is enabled; the requestId is null if no cache has completed
        // yet.
        EventTracker.report(this.context, new JSONObject(), "/at/impr", this.adapter.requestId, Integer.toString(8), this.adapter.config.getPlacementId());
        // The overlay is shown with type "11", matching getAdType, and uses the same requestId as
        // the impression report above.
        if (this.adapter.danmakuEnabled) {
            int seed = rotationCursor;
            int seed2 = ((seed & 91) << 1) + (seed ^ 91);
            rotationSlot = seed2 % 128;
            if (seed2 % 2 != 0) {
                Danmaku.show(this.context, this.adapter.config.getPlacementId(), "11", this.adapter.requestId);
                int length = ((Object[]) null).length;
            } else {
                Danmaku.show(this.context, this.adapter.config.getPlacementId(), "11", this.adapter.requestId);
            }
        }
        int i2 = rotationSlot;
        int incrementSlot = ((i2 & 85) << 1) + (i2 ^ 85);
        rotationCursor = incrementSlot % 128;
        if (incrementSlot % 2 == 0) {
        }
    }

    /**
     * Dismissal forwards nothing to the listener; closing reaches it only through
     * didCloseInterstitial.
     */
    public void didDismissInterstitial(String location) {
        int i2 = rotationSlot;
        int incrementSlot = (i2 | 67) + (i2 & 67);
        rotationCursor = incrementSlot % 128;
        if (incrementSlot % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }
}
