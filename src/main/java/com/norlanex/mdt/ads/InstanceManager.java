package com.norlanex.mdt.ads;

import android.app.Activity;

import com.norlanex.mdt.mediation.CustomEventFactory;
import com.norlanex.mdt.mediation.CustomInteractiveEvent;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.model.Instances;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache shared by all interactive ads, as VideoManager is for video: one event per
 * instance, plus the ready event and its instance per placement.
 */
public final class InstanceManager {

    private static final InstanceManager INSTANCE = new InstanceManager();

    private final Map<Instances, CustomInteractiveEvent> instanceEvents = new HashMap<>();
    private final Map<String, CustomInteractiveEvent> placementEvents = new HashMap<>();
    private final Map<String, Instances> placementInstances = new HashMap<>();

    public static InstanceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The instance's event, made and cached on first use; null when its adapter cannot be made.
     */
    synchronized CustomInteractiveEvent createEvent(Instances instance) {
        if (instance == null) return null;
        CustomInteractiveEvent event = instanceEvents.get(instance);
        if (event == null) {
            try {
                event = CustomEventFactory.createInteractive(instance.getPath());
                instanceEvents.put(instance, event);
            } catch (Exception e) {
                Logger.error("InstanceManager", e);
                ErrorReporter.getInstance().report(e);
            }
        }
        return event;
    }

    synchronized void removeEvent(Instances instance) {
        instanceEvents.remove(instance);
    }

    /**
     * A null event is not stored.
     */
    synchronized void putEvent(String placementId, CustomInteractiveEvent event) {
        if (event != null) placementEvents.put(placementId, event);
    }

    public synchronized CustomInteractiveEvent getEvent(String placementId) {
        return placementEvents.get(placementId);
    }

    synchronized void clearEvent(String placementId) {
        placementEvents.remove(placementId);
    }

    /**
     * A null instance is not stored.
     */
    synchronized void bindInstance(String placementId, Instances instance) {
        if (instance != null) placementInstances.put(placementId, instance);
    }

    synchronized Instances findInstances(String placementId) {
        return placementInstances.get(placementId);
    }

    /**
     * Keeps the instance just shown as the placement's, for its reload after the close.
     */
    void saveInstance(Activity activity, String placementId, Instances instance) {
        bindInstance(placementId, instance);
    }
}
