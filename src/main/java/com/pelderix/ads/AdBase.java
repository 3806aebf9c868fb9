package com.pelderix.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the interactive ad. Results go to slot.
 */
public abstract class AdBase {

    protected AdSlot slot;

    /**
     * While true, a load result is not passed on. Each load clears it.
     */
    protected final AtomicBoolean stopped = new AtomicBoolean(false);

    public AdBase(AdSlot slot) {
        this.slot = slot;
    }

    public abstract String getType();

    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract boolean isReady();

    public abstract void release();
}
