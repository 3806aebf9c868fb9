package com.norlanex.mdt.utils.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * type: 0 banner, 1 native, 2 rewarded video, 3 interactive, 4 interstitial.
 */
public class Placement {

    private int id;
    private int type;
    private int admuing;
    private int vp_id;
    private int ad_mark;
    private int cap;
    private Map<Integer, Instances> instancesMap = new LinkedHashMap<>();

    public Placement(JSONObject json) {
        id = json.optInt("id");
        type = json.optInt("type");
        admuing = json.optInt("admuing");
        vp_id = json.optInt("vp_id");
        ad_mark = json.optInt("ad_mark");
        cap = json.optInt("cap");
        JSONArray instances = json.optJSONArray("instances");
        for (int i = 0; instances != null && i < instances.length(); i++) {
            Instances instance = new Instances(instances.optJSONObject(i));
            instancesMap.put(instance.getId(), instance);
        }
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * 1: the danmaku overlay runs over this placement's shown ads.
     */
    public int getAdmuing() {
        return admuing;
    }

    /**
     * The video placement an interactive ad plays as its companion; 0: none.
     */
    public int getVp_id() {
        return vp_id;
    }

    public int getAd_mark() {
        return ad_mark;
    }

    /**
     * Impressions after which BlockList blocks this placement; 0: no cap.
     */
    public int getCap() {
        return cap;
    }

    /**
     * The placement's instances by id.
     */
    public Map<Integer, Instances> getInstancesMap() {
        return instancesMap;
    }
}
