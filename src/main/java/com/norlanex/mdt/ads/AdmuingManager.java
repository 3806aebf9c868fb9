package com.norlanex.mdt.ads;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.adt.AdtConfig;

/**
 * Runs the danmaku overlay over a shown ad whose placement asks for it.
 */
public final class AdmuingManager {

    private static final AdmuingManager INSTANCE = new AdmuingManager();

    public static AdmuingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts with no overlay up.
     */
    public void init() {
        reset();
    }

    /**
     * pkg: the package name of the app the shown ad is for.
     */
    public void start(String placementId, int mediation, String pkg) {
        Danmaku.show(AdtConfig.getContext(), placementId, String.valueOf(mediation), pkg);
    }

    public void reset() {
        Danmaku.hide();
    }
}
