package com.pelderix.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Who shows each placement's ad now: the listener or slot id of an adt ad, the adt ad itself once
 * its screen has started, or the wrapper of a Unity ad that has started.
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

    /**
     * An adt ad that has started its screen.
     */
    public static void register(String placementId, AdScreenEvents ad) {
        synchronized (entries) {
            entries.put(placementId, ad);
        }
    }

    /**
     * The adt ad whose screen shows the placement now, or null.
     */
    public static AdScreenEvents getScreenAd(String placementId) {
        synchronized (entries) {
            Object entry = entries.get(placementId);
            return entry instanceof AdScreenEvents ? (AdScreenEvents) entry : null;
        }
    }
}
