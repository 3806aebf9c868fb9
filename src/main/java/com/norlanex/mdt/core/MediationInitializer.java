/*
 * Starts the ad networks listed in a parsed AdConfig. Each mediation's class is loaded by name and
 * instantiated reflectively, and only objects implementing InitModel are initialized. Each gets a
 * parameter map holding the mediation's key under "AppKey" and, when placements exist, a map from
 * that mediation's instance keys to placement types under "placement". The static flag becomes
 * true after the loop whether or not any single mediation started.
 */
package com.norlanex.mdt.core;

import android.app.Activity;

import com.norlanex.mdt.ads.ErrorReporter;
import com.norlanex.mdt.ads.Mediation;
import com.norlanex.mdt.mediation.InitModel;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.model.AdConfig;
import com.norlanex.mdt.utils.model.Instances;
import com.norlanex.mdt.utils.model.Placement;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediationInitializer {
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    // Maps the keys of the mediation's instances to the type of their placement
    private static Map buildPlacements(Set<String> placementIds, Map<String, Placement> placements, Mediation mediation) {
        // Example: a placement of type 2 whose instances are {1: mediation 3, key "a"} and {2:
        // mediation 5, key "b"} yields {"a": 2} for mediation 3. An instance key shared by several
        // placements keeps the type of the placement visited last.
        HashMap hashMap = new HashMap();
        for (String placementId : placementIds) {
            Placement placement = placements.get(placementId);
            if (placement != null) {
                Map<Integer, Instances> instancesMap = placement.getInstancesMap();
                if (!(instancesMap == null || instancesMap.isEmpty())) {
                    Set<Integer> keySet = instancesMap.keySet();
                    if (!keySet.isEmpty()) {
                        for (Integer instanceKey : keySet) {
                            Instances instances = instancesMap.get(instanceKey);
                            if (instances != null && instances.getMediationId() == mediation.getId()) {
                                hashMap.put(instances.getKey(), placement.getType());
                            }
                        }
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * Needs an accessible no-argument constructor. Any failure, such as a missing class, is
     * reported and turned into null, so the caller logs and skips that mediation.
     */
    private static Object createInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            return null;
        }
    }

    static void initMediations(Activity activity, AdConfig adConfig) {
        for (Map.Entry entry : (Set<Map.Entry>) adConfig.getMediations().entrySet()) {
            Mediation mediation = (Mediation) entry.getValue();
            Object instance = createInstance(mediation.getClassName());
            if (instance == null) {
                Logger.info("MediationModel is not found:" + mediation.getName());
            } else if (instance instanceof InitModel) {
                InitModel initModel = (InitModel) instance;
                HashMap hashMap = new HashMap();
                hashMap.put("AppKey", mediation.getKey());
                Map<String, Placement> placements = adConfig.getPlacements();
                if (!(placements == null || placements.isEmpty())) {
                    Set<String> keySet = placements.keySet();
                    if (!keySet.isEmpty()) {
                        hashMap.put("placement", buildPlacements(keySet, placements, mediation));
                    }
                }
                initModel.init(activity, hashMap, new MediationInitListener());
            }
        }
        initialized.set(true);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }
}
