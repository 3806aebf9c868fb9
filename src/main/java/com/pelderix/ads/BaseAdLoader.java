package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Shared part of the campaign loaders: parsing a "cl" answer and keeping the answer cached per
 * placement, oldest campaign first.
 */
public abstract class BaseAdLoader {

    private static final String CACHE = "c_campaigns";

    /**
     * A "cl" answer is {"campaigns": [...]}. Null when the body is not one.
     */
    CampaignResponse parseCampaigns(String body) {
        try {
            JSONArray list = new JSONObject(body).getJSONArray("campaigns");
            CampaignResponse response = new CampaignResponse();
            for (int i = 0; i < list.length(); i++) {
                response.getCampaigns().add(new Campaign(list.getJSONObject(i)));
            }
            return response;
        } catch (JSONException e) {
            Logger.log("parse campaigns error", e);
            return null;
        }
    }

    /**
     * The ids of the campaigns cached for the placement.
     */
    JSONArray getCachedCampaignIds(Context context, AdPlacement placement) {
        JSONArray ids = new JSONArray();
        CampaignResponse cached = readCache(context, placement.getPlacementId());
        if (cached != null) {
            for (Campaign campaign : cached.getCampaigns()) {
                ids.put(campaign.getId());
            }
        }
        return ids;
    }

    /**
     * The oldest cached campaign of the placement, or null.
     */
    Campaign getCachedCampaign(Context context, String placementId) {
        CampaignResponse cached = readCache(context, placementId);
        return cached == null || cached.getCampaigns().isEmpty() ? null : cached.getCampaigns().peek();
    }

    void cacheCampaigns(Context context, String placementId, ByteArrayOutputStream response) {
        try {
            prefs(context).edit().putString(placementId, response.toString("UTF-8")).apply();
        } catch (Exception e) {
            Logger.log("cache campaigns error", e);
        }
    }

    /**
     * The placement's oldest cached campaign has been shown: the next load gets another.
     */
    public void markPlayed(Context context, String placementId) {
        String body = prefs(context).getString(placementId, null);
        if (body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONArray list = json.getJSONArray("campaigns");
            if (list.length() > 0) {
                list.remove(0);
            }
            prefs(context).edit().putString(placementId, json.toString()).apply();
        } catch (JSONException e) {
            prefs(context).edit().remove(placementId).apply();
        }
    }

    private CampaignResponse readCache(Context context, String placementId) {
        String body = prefs(context).getString(placementId, null);
        return body == null ? null : parseCampaigns(body);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }
}
