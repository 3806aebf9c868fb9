package com.t.tvk.hwg.config;

import org.json.JSONArray;

/**
 * A group of a plan: its items, tried in order.
 */
public class AdGroup {

    private final JSONArray items;

    AdGroup(JSONArray items) {
        this.items = items == null ? new JSONArray() : items;
    }

    public AdItem getItem(int index) {
        return new AdItem(items.optJSONObject(index));
    }

    public int getItemCount() {
        return items.length();
    }
}
