package com.pelderix.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the interstitial adapters. Results go to listener.
 */
public abstract class InterstitialAdBase {

    protected InterstitialListener listener;

    /**
     * While true, a load result is not passed on. Each load clears it.
     */
    protected final AtomicBoolean loading = new AtomicBoolean(false);

    public InterstitialAdBase(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The network id, as AdNetworkBase.getAdType.
     */
    public abstract String getAdType();

    public abstract void load(Context context);

    public abstract void show(Context context);

    public abstract boolean isReady();

    public abstract void destroy();
}
