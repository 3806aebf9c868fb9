/*
 * Loads an ad by trying a placement's instances one at a time. onLoadInstances takes the instance
 * at instanceIndex and either skips a missing or blocked one through failOrNext or arms the
 * timeout from the stored config. failOrNext advances the index and reposts LoadInstancesTask
 * until the list is used up, then reports failure and resets the index to 0. A timeout reports
 * failure directly instead of trying the next instance.
 */
package com.norlanex.mdt.core;

import android.app.Activity;

import com.norlanex.mdt.ads.ErrorReporter;
import com.norlanex.mdt.ads.PrefsStore;
import com.norlanex.mdt.utils.BlockList;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.ThreadUtil;
import com.norlanex.mdt.utils.model.AdConfig;
import com.norlanex.mdt.utils.model.Instances;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SerialAdLoader extends AdBase {
    public Instances currentInstance;
    protected AtomicInteger instanceIndex = new AtomicInteger(0);

    public SerialAdLoader(int adFormat, Activity activity, String placementId, AdListener listener) {
        super(adFormat, activity, placementId, listener);
    }

    @Override
    protected int getInstanceId() {
        return this.currentInstance == null ? 0 : this.currentInstance.getId();
    }

    @Override
    protected final void onTimeout() {
        notifyFailed("Timeout");
    }

    // Fails at once for format 0, otherwise moves on to the next instance until all were tried
    protected final void failOrNext(String reason) {
        if (this.adFormat == 0) {
            notifyFailed(reason);
            return;
        }
        // With three instances, a failure at index 2 raises the index to 3, which is not below the
        // length 3. Failure is then reported once, and the next attempt starts from the first
        // instance again.
        this.instanceIndex.incrementAndGet();
        if (this.instanceIndex.get() >= this.instances.length) {
            notifyFailed(reason);
            this.instanceIndex.set(0);
            return;
        }
        ThreadUtil.post(new LoadInstancesTask(this));
    }

    protected void scheduleTimeout() {
        // The config timeout is in seconds, so 30 becomes 30000 ms. It relies on the "Config"
        // entry that ConfigRequestCallback stores in PrefsStore.
        postTimeout(((AdConfig) PrefsStore.getInstance().get("Config", AdConfig.class)).getTimeout() * 1000L);
    }

    @Override
    protected final void onLoadInstances() {
        try {
            if (destroyed) {
                return;
            }
            if (this.activityRef.get() == null) {
                notifyFailed("Activity is destroyed");
                return;
            }
            this.currentInstance = this.instances[this.instanceIndex.get()];
            // A null slot and a blocked instance both count as a failed attempt and move on. The
            // block-list key joins placement id and instance key, e.g. "p1" and "k7" give "p1k7".
            if (this.currentInstance == null) {
                Logger.info("can't find Instances in this placement");
                failOrNext("UnSpecified Error");
            } else if (BlockList.isBlocked(this.placementId + this.currentInstance.getKey(), this.currentInstance)) {
                Logger.info("Instances is blocked :" + this.currentInstance.getId());
                failOrNext("No Fill");
            } else {
                scheduleTimeout();
            }
        } catch (Exception e) {
            failOrNext("UnSpecified Error");
            Logger.error("SerialAd", e);
            ErrorReporter.getInstance().report(e);
        }
    }
}
