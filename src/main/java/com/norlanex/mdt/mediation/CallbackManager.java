package com.norlanex.mdt.mediation;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad object each placement's adapter events go to: the last one registered for it.
 */
public final class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<String, Callback> callbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(String placementId, Callback callback) {
        callbacks.put(placementId, callback);
    }

    public synchronized Callback getCallback(String placementId) {
        return callbacks.get(placementId);
    }

    public synchronized void removeCallback(String placementId) {
        callbacks.remove(placementId);
    }
}
