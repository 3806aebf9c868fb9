package com.norlanex.mdt.utils.model;

import org.json.JSONObject;

/**
 * One instance of a placement: an ad unit (key) of one mediation, loaded by the adapter class at
 * path.
 */
public class Instances {

    private int id;
    private String key;
    private String path;
    private int mediationId;
    private int cap;

    public Instances(JSONObject json) {
        id = json.optInt("id");
        key = json.optString("key");
        path = json.optString("path");
        mediationId = json.optInt("mediationId");
        cap = json.optInt("cap");
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public int getMediationId() {
        return mediationId;
    }

    /**
     * Impressions after which BlockList blocks this instance; 0: no cap.
     */
    public int getCap() {
        return cap;
    }
}
