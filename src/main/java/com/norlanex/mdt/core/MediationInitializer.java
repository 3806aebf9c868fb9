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
    private static Map buildPlacements(Set set, Map map, Mediation mediation) {
        HashMap hashMap = new HashMap();
        for (String placementKey : (Set<String>) set) {
            Placement placement = (Placement) map.get(placementKey);
            if (placement != null) {
                Map instancesMap = placement.getInstancesMap();
                if (!(instancesMap == null || instancesMap.isEmpty())) {
                    Set keySet = instancesMap.keySet();
                    if (!keySet.isEmpty()) {
                        for (Integer instanceKey : (Set<Integer>) keySet) {
                            Instances instances = (Instances) instancesMap.get(instanceKey.intValue());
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

    private static Object createInstance(String str) {
        try {
            return Class.forName(str).newInstance();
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
                Map placements = adConfig.getPlacements();
                if (!(placements == null || placements.isEmpty())) {
                    Set keySet = placements.keySet();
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
