/*
 * Keeps three maps for video ads: the custom video event for each instance, the event bound to
 * each placement, and the instance bound to each placement. getOrCreateEvent builds an instance's
 * event from its path through CustomEventFactory on the first request and reuses it after that.
 * The put and remove methods keep the two placement maps up to date.
 */
package com.norlanex.mdt.ads;

import com.norlanex.mdt.core.AdManager;
import com.norlanex.mdt.mediation.CustomEventFactory;
import com.norlanex.mdt.mediation.CustomVideoEvent;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.model.Instances;

import java.util.HashMap;
import java.util.Map;

public final class VideoManager extends AdManager {
    private Map<Instances, CustomVideoEvent> instanceEvents;
    private Map<String, CustomVideoEvent> placementEvents;
    private Map<String, Instances> placementInstances;

    VideoManager() {
        instanceEvents = new HashMap<>();
        placementEvents = new HashMap<>();
        placementInstances = new HashMap<>();
    }

    public static VideoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final CustomVideoEvent getPlacementEvent(String placementId) {
        return placementEvents.get(placementId);
    }

    final void removeInstanceEvent(Instances instance) {
        instanceEvents.remove(instance);
    }

    /**
     * A null instance is ignored, so any existing mapping for the placement stays as it was.
     */
    final void putPlacementInstance(String placementId, Instances instance) {
        if (instance == null) {
            return;
        }

        placementInstances.put(placementId, instance);
    }

    /**
     * Returns null for a null instance or when creation fails. A null result from the factory is
     * returned but not cached, so the next call tries again.
     */
    final CustomVideoEvent getOrCreateEvent(Instances instance) {

        if (instance == null) {
            return null;
        }

        try {
            CustomVideoEvent cachedEvent = instanceEvents.get(instance);
            if (cachedEvent == null) {
                cachedEvent = CustomEventFactory.createVideo(instance.getPath());
                if (instance != null && cachedEvent != null) {
                    instanceEvents.put(instance, cachedEvent);
                }
            }

            return cachedEvent;

        } catch (Exception e) {
            Logger.error("VideoManager", e);
            ErrorReporter.getInstance().report(e);
            return null;
        }
    }


    final void putPlacementEvent(String placementId, CustomVideoEvent event) {
        // A null event is ignored, so any earlier event for the placement stays in place.
        if (event == null) {
            return;
        }

        placementEvents.put(placementId, event);
    }

    final void removePlacementInstance(String placementId) {
        placementInstances.remove(placementId);
    }

    final Instances getPlacementInstance(String placementId) {
        return placementInstances.get(placementId);
    }

    final void removePlacementEvent(String placementId) {
        placementEvents.remove(placementId);
    }
}
