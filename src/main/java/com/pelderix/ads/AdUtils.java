/*
 * Keeps one impression id per placement in a static map shared by all callers and guarded by the
 * class lock. recordLoad replaces the id, and getImpressionId returns the current one.
 */
package com.pelderix.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Impression ids per network placement: each load starts a new one.
 */
final class AdUtils {

    private static final Map<String, String> impressionIds = new HashMap<>();

    static synchronized void recordLoad(Context context, String placementId) {
        impressionIds.put(placementId, StringUtil.createRequestId(placementId));
    }

    static synchronized String getImpressionId(Context context, String placementId) {
        String id = impressionIds.get(placementId);
        // With no load recorded yet, an id is created and stored, so later calls return it until
        // the next recordLoad.
        if (id == null) {
            id = StringUtil.createRequestId(placementId);
            impressionIds.put(placementId, id);
        }
        return id;
    }
}
