package com.norlanex.mdt.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters an adapter's loadAd gets.
 */
public final class ParamsBuilder {

    /**
     * Empty when the instance has no key, as its network cannot load without one. The map may be
     * added to.
     */
    public static Map<String, String> build(String placementId, int mediationId, String key, int instanceId) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            params.put("placementId", placementId);
            params.put("mediationId", String.valueOf(mediationId));
            params.put("key", key);
            params.put("instanceId", String.valueOf(instanceId));
        }
        return params;
    }
}
