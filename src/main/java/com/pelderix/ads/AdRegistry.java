package com.pelderix.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Who shows each placement's ad now: the listener or slot id of an adt ad, or the wrapper of a
 * Unity ad that has started.
 */
public final class AdRegistry {

    private static final AdRegistry INSTANCE = new AdRegistry();
    private static final Map<String, Object> entries = new HashMap<>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String placementId, String listenerId) {
        synchronized (entries) {
            entries.put(placementId, listenerId);
        }
    }

    public void unregister(String placementId) {
        synchronized (entries) {
            entries.remove(placementId);
        }
    }

    public static void register(String placementId, AdWrapper wrapper) {
        synchronized (entries) {
            entries.put(placementId, wrapper);
        }
    }
}
