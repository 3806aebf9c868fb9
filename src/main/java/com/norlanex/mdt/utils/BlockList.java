package com.norlanex.mdt.utils;

import com.norlanex.mdt.utils.model.Instances;
import com.norlanex.mdt.utils.model.Placement;

import java.util.HashMap;
import java.util.Map;

/**
 * Impression capping: counts the impressions shown while the app runs, per placement and per
 * placement and instance key, and blocks a placement or an instance once its count reaches the
 * cap the config gives it (0: no cap).
 */
public final class BlockList {

    private static final Map<String, Integer> shown = new HashMap<>();

    public static synchronized void add(String placementId, String instanceKey) {
        count(placementId);
        count(placementId + instanceKey);
    }

    public static boolean isBlocked(String placementId, Placement placement) {
        return placement != null && reached(placementId, placement.getCap());
    }

    /**
     * key is the placement id followed by the instance key.
     */
    public static boolean isBlocked(String key, Instances instance) {
        return instance != null && reached(key, instance.getCap());
    }

    private static void count(String key) {
        Integer count = shown.get(key);
        shown.put(key, count == null ? 1 : count + 1);
    }

    private static synchronized boolean reached(String key, int cap) {
        Integer count = shown.get(key);
        return cap > 0 && count != null && count >= cap;
    }
}
