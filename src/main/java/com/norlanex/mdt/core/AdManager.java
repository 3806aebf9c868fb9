/*
 * A process-wide store, reached through getInstance, keeps instance arrays and load states per
 * placementId in two plain maps. A static pass starts loads for placements of type 2 and type 3.
 * AdBase writes an instance array after a good config response and reads it back when its own is
 * null.
 */
package com.norlanex.mdt.core;

import android.app.Activity;
import android.text.TextUtils;

import com.norlanex.mdt.ads.InstanceManager;
import com.norlanex.mdt.ads.InteractiveVideoAd;
import com.norlanex.mdt.ads.VideoAdLoader;
import com.norlanex.mdt.ads.VideoManager;
import com.norlanex.mdt.utils.model.AdConfig;
import com.norlanex.mdt.utils.model.Instances;
import com.norlanex.mdt.utils.model.Placement;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private Map instancesByPlacement = new HashMap();
    private Map stateByPlacement = new HashMap();

    protected AdManager() {
    }

    /**
     * Returns at once for a null or empty placement map. It skips null placements and any type
     * other than 2 or 3.
     */
    static void preloadPlacements(Activity activity, AdConfig config) {
        Map<String, Placement> placements = config.getPlacements();
        if ((placements == null) || (placements.isEmpty())) {
            return;
        }
        for (String placementId : placements.keySet()) {
            Placement placement = placements.get(placementId);
            if (placement == null) {
                continue;
            }
            int type = placement.getType();
            boolean isVideo = (type == 2) || (type == 3);
            if (!isVideo) {
                continue;
            }
            // A load is started only when an Activity is given and the matching manager has no
            // event for the id, or has one that is not ready. The id used is taken from
            // placement.getId(), not from the map key.
            if (placement.getType() == 2) {
                placementId = String.valueOf(placement.getId());
                if ((activity != null) && ((VideoManager.getInstance().getPlacementEvent(placementId) == null) || (!VideoManager.getInstance().getPlacementEvent(placementId).isReady()))) {
                    VideoAdLoader videoAd = new VideoAdLoader(activity, placementId, null);
                    videoAd.setFallbackEnabled(true);
                    videoAd.loadAd();
                }
            } else {
                placementId = String.valueOf(placement.getId());
                if ((activity != null) && ((InstanceManager.getInstance().getEvent(placementId) == null) || (!InstanceManager.getInstance().getEvent(placementId).isReady()))) {
                    InteractiveVideoAd interactiveAd = new InteractiveVideoAd(activity, placementId, null);
                    interactiveAd.markPlayWhenReady(true);
                    interactiveAd.loadAd();
                }
            }
        }
    }

    public static AdManager getInstance() {
        // The one instance lives in InstanceHolder and is created when that class loads.
        return InstanceHolder.INSTANCE;
    }

    public final void removeInstances(String placementId) {
        this.instancesByPlacement.remove(placementId);
    }

    public final void putState(String placementId, LoadState state) {
        // A null or empty id is ignored.
        if (!TextUtils.isEmpty(placementId)) this.stateByPlacement.put(placementId, state);
    }

    final void putInstances(String placementId, Instances[] instances) {
        // A null array is ignored, so any entry already stored stays.
        if (instances != null) this.instancesByPlacement.put(placementId, instances);
    }

    final Instances[] getInstances(String placementId) {
        return (Instances[]) this.instancesByPlacement.get(placementId);
    }

    public final void clearState(String placementId) {
        this.stateByPlacement.remove(placementId);
    }

    public final LoadState getState(String placementId) {
        // Returns null when no state has been stored for the id.
        return (LoadState) this.stateByPlacement.get(placementId);
    }
}
