package com.t.tvk.hwg.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One placement's ad plan, as the plan file holds it: whether it is on, its groups of items (tried
 * in order, the items of each group in order), and how the native popup shows it (delays in ms,
 * which of the ad's views take clicks, the close button's size, the back key).
 */
public class AdConfig {

    private final JSONObject plan;
    private final JSONArray groups;

    public AdConfig(JSONObject plan) {
        this.plan = plan;
        JSONArray groups = plan.optJSONArray("groups");
        this.groups = groups == null ? new JSONArray() : groups;
    }

    public boolean isEnabled() {
        return plan.optBoolean("enabled");
    }

    public int getGroupCount() {
        return groups.length();
    }

    public AdGroup getGroup(int index) {
        return new AdGroup(groups.optJSONArray(index));
    }

    /**
     * Whether only the call-to-action takes clicks.
     */
    public boolean isOnlyCtaClickable() {
        return plan.optBoolean("only_cta_clickable");
    }

    public boolean isTitleClickable() {
        return plan.optBoolean("title_clickable");
    }

    public boolean isDescClickable() {
        return plan.optBoolean("desc_clickable");
    }

    public boolean isIconClickable() {
        return plan.optBoolean("icon_clickable");
    }

    public boolean isMediaClickable() {
        return plan.optBoolean("media_clickable");
    }

    public int getCloseDelay() {
        return plan.optInt("close_delay");
    }

    public int getBackKeyDelay() {
        return plan.optInt("back_key_delay");
    }

    public boolean isBigCloseButton() {
        return plan.optBoolean("big_close_button");
    }

    public boolean isBackKeyEnabled() {
        return plan.optBoolean("back_key_enabled");
    }
}
