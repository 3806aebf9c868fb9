package com.norlanex.mdt.utils.model;

import com.norlanex.mdt.ads.Mediation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The config the server gives at init (or AdtConfig's default until then).
 */
public class AdConfig {

    private String appKey;
    private String serverUrl;
    private int timeout;
    private int loadTimeout;
    private Map<String, Placement> placements = new LinkedHashMap<>();
    private Map<Integer, Mediation> mediations = new LinkedHashMap<>();

    public AdConfig(JSONObject json) {
        appKey = json.optString("appKey");
        serverUrl = json.optString("serverUrl");
        timeout = json.optInt("timeout");
        loadTimeout = json.optInt("loadTimeout");
        JSONArray list = json.optJSONArray("placements");
        for (int i = 0; list != null && i < list.length(); i++) {
            Placement placement = new Placement(list.optJSONObject(i));
            placements.put(String.valueOf(placement.getId()), placement);
        }
        list = json.optJSONArray("mediations");
        for (int i = 0; list != null && i < list.length(); i++) {
            Mediation mediation = new Mediation(list.optJSONObject(i));
            mediations.put(mediation.getId(), mediation);
        }
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Where the SDK sends its requests and reports.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Seconds each instance of a serial waterfall has to load.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Seconds a video placement's parallel load waits for its best instance.
     */
    public int getLoadTimeout() {
        return loadTimeout;
    }

    /**
     * The placements by id.
     */
    public Map<String, Placement> getPlacements() {
        return placements;
    }

    /**
     * The mediations by id (Integer).
     */
    public Map getMediations() {
        return mediations;
    }
}
