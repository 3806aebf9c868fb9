/*
 * Reads one placement object of the shell config into fixed fields, all set once in the
 * constructor. Absent keys take the defaults of optString, optInt and optBoolean instead of
 * throwing. The "networks" object becomes a map from network id to PlacementInfo, and the getters
 * only return what was read.
 */
package com.pelderix.ads;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One placement of the shell config.
 */
public class AdPlacement {

    private final String placementId;
    private final int type;
    private final boolean danmakuEnabled;
    private final int markStyle;
    private final int adMark;
    private final int cacheCount;
    private final int videoDuration;
    private final int videoSkip;
    private final int clickFlags;
    /**
     * Filled only by the constructor, one entry per key of "networks".
     */
    private final Map<String, PlacementInfo> params = new HashMap<>();

    AdPlacement(JSONObject json) {
        placementId = json.optString("id");
        type = json.optInt("type");
        danmakuEnabled = json.optBoolean("danmaku");
        markStyle = json.optInt("mark_style");
        adMark = json.optInt("ad_mark");
        cacheCount = json.optInt("cache_count");
        videoDuration = json.optInt("video_duration");
        videoSkip = json.optInt("video_skip");
        clickFlags = json.optInt("click_flags");
        // A missing "networks" key, or one whose value is not an object, leaves params empty
        // rather than failing the parse.
        JSONObject networks = json.optJSONObject("networks");
        if (networks != null) {
            for (Iterator<String> keys = networks.keys(); keys.hasNext(); ) {
                String network = keys.next();
                // A network whose value is not an object hands null to PlacementInfo.
                params.put(network, new PlacementInfo(networks.optJSONObject(network)));
            }
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * 2 is rewarded video, 4 interstitial.
     */
    public int getType() {
        return type;
    }

    public boolean isDanmakuEnabled() {
        return danmakuEnabled;
    }

    public int getMarkStyle() {
        return markStyle;
    }

    public int getAdMark() {
        return adMark;
    }

    /**
     * Nonzero when the placement keeps campaigns, whose ids then go with each request.
     */
    public int getCacheCount() {
        return cacheCount;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoSkip() {
        return videoSkip;
    }

    /**
     * Bits read by AdCheckHelper.check.
     */
    int getClickFlags() {
        return clickFlags;
    }

    /**
     * The placement's entry for each network, by network id.
     */
    public Map<String, PlacementInfo> getParams() {
        // Returns the field itself, so a caller's changes to the map show up in this placement.
        return params;
    }
}
