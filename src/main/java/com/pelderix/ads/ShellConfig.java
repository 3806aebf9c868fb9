/*
 * Parses one JSON object into the adt layer's init settings: the key, one host per HostType, each
 * network's key and the placements. All parsing happens in the constructor, after which the
 * getters only read. A missing hosts, params or placements section leaves that map empty.
 * getParams and getPlacements return the live maps held in the fields, so a caller's change shows
 * up in later lookups.
 */
package com.pelderix.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The adt layer's init information: its app key, hosts, each network's key and the placements.
 */
public class ShellConfig {

    private final String appKey;
    private final Map<HostType, String> hosts = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, AdPlacement> placements = new LinkedHashMap<>();

    public ShellConfig(JSONObject json) {
        // optString yields an empty string when app_key is absent, so appKey is never null.
        appKey = json.optString("app_key");
        JSONObject hostJson = json.optJSONObject("hosts");
        if (hostJson != null) {
            // When hosts is present, every HostType gets an entry, an empty string for a missing
            // name. Without it, getHost returns null for every type.
            for (HostType type : HostType.values()) {
                hosts.put(type, hostJson.optString(type.name()));
            }
        }
        JSONObject keys = json.optJSONObject("params");
        if (keys != null) {
            // Each params key is stored as text by optString, so a numeric value such as 12 is
            // kept as "12".
            for (Iterator<String> it = keys.keys(); it.hasNext(); ) {
                String network = it.next();
                params.put(network, keys.optString(network));
            }
        }
        JSONArray list = json.optJSONArray("placements");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                AdPlacement placement = new AdPlacement(list.optJSONObject(i));
                // A placement whose id repeats an earlier one replaces it but keeps the first
                // one's position, since LinkedHashMap keeps insertion order on re-insert.
                placements.put(placement.getPlacementId(), placement);
            }
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getHost(HostType type) {
        return hosts.get(type);
    }

    /**
     * Each network's key (app key, app id or game id), by network id.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The placements by placement id.
     */
    public Map<String, AdPlacement> getPlacements() {
        return placements;
    }

    /**
     * Null for an id not listed under placements.
     */
    public AdPlacement getPlacementConfig(String placementId) {
        return placements.get(placementId);
    }
}
