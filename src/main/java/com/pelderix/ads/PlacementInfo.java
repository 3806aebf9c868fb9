package com.pelderix.ads;

import org.json.JSONObject;

/**
 * One network's entry of a placement: the network's own id for it (zone or placement id) and
 * whether it is on (status 0 is off).
 */
public class PlacementInfo {

    private final String zoneId;
    private final int status;

    PlacementInfo(JSONObject json) {
        zoneId = json.optString("id");
        status = json.optInt("status");
    }

    public String getZoneId() {
        return zoneId;
    }

    public int getStatus() {
        return status;
    }
}
