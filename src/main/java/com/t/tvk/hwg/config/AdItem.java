package com.t.tvk.hwg.config;

import org.json.JSONObject;

/**
 * One ad of a group: its network (facebook, admob, adtiming or applovin) and its id there.
 */
public class AdItem {

    private final JSONObject item;

    AdItem(JSONObject item) {
        this.item = item;
    }

    public String getPlatform() {
        return item.optString("platform");
    }

    public String getAdUnitId() {
        return item.optString("id");
    }
}
