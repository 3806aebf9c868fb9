/*
 * Turns one campaign JSON object into fixed fields, and keeps the object's text for
 * getOriginalData and toString. Missing keys take the org.json opt defaults: "" for strings, 0 for
 * numbers, false for booleans and an empty list for arrays. equals and hashCode rest on id alone.
 * Apart from shownUrls, every field is set once in the constructor, and the list getters return
 * the stored lists themselves.
 */
package com.pelderix.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One campaign of a "cl" answer. Two campaigns are equal when their ids are.
 */
public class Campaign {

    /**
     * This is the JSONObject serialized again, so its spacing and key order may differ from the
     * bytes received.
     */
    private final String originalData;
    private final String id;
    private final List<String> imageUrls;
    private final String iconUrl;
    private final String videoUrl;
    private final String endCardUrl;
    private final long expirationTime;
    private final String clickUrl;
    private final String packageName;
    private final String deepLinkUrl;
    private final int openType;
    private final List<String> dispUrls;
    private final List<String> impUrls;
    private final List<String> resources;
    private final String adUrl;
    private final boolean webView;
    private final String sc;
    /**
     * Not read from JSON, so it is absent from originalData and plays no part in equality.
     */
    private final List<String> shownUrls = new ArrayList<>();

    Campaign(JSONObject json) {
        originalData = json.toString();
        // optString never yields null here, so equals and hashCode cannot throw. Campaigns that
        // lack "id" all share the empty id and compare equal.
        id = json.optString("id");
        imageUrls = strings(json.optJSONArray("images"));
        iconUrl = json.optString("icon");
        videoUrl = json.optString("video");
        endCardUrl = json.optString("endcard");
        // 0 when "expire" is missing.
        expirationTime = json.optLong("expire");
        clickUrl = json.optString("click_url");
        packageName = json.optString("pkg");
        deepLinkUrl = json.optString("deeplink");
        // ClickPackageCleaner logs this value but does not use it to choose how the click opens.
        openType = json.optInt("open_type");
        dispUrls = strings(json.optJSONArray("disp_urls"));
        impUrls = strings(json.optJSONArray("imp_urls"));
        resources = strings(json.optJSONArray("resources"));
        adUrl = json.optString("ad_url");
        webView = json.optBoolean("webview");
        sc = json.optString("sc");
    }

    /**
     * Returns an empty list for a null array. Each element goes through optString instead of being
     * skipped, so the list is as long as the array.
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    /**
     * The first image, or null when there is none.
     */
    public String getImageUrl() {
        return imageUrls.isEmpty() ? null : imageUrls.get(0);
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getEndCardUrl() {
        return endCardUrl;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getExpirationTime() {
        return expirationTime;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public int getOpenType() {
        return openType;
    }

    /**
     * The URLs requested once when the campaign is first shown.
     */
    public Iterable<String> getDispUrls() {
        return dispUrls;
    }

    public List<String> getImpUrls() {
        return impUrls;
    }

    public List<String> getResources() {
        return resources;
    }

    public String getPrimaryResource() {
        return resource(0);
    }

    public String getSecondaryResource() {
        return resource(1);
    }

    public String getThirdResource() {
        return resource(2);
    }

    /**
     * Past the end this gives null. For example, with resources ["a","b"], getThirdResource asks
     * for index 2 and returns null.
     */
    private String resource(int index) {
        return index < resources.size() ? resources.get(index) : null;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public boolean isWebView() {
        return webView;
    }

    /**
     * The campaign's JSON as the server sent it.
     */
    public String getOriginalData() {
        return originalData;
    }

    public String getSc() {
        return sc;
    }

    /**
     * The URLs shown so far, kept in memory only.
     */
    public List<String> getShownUrls() {
        return shownUrls;
    }

    @Override
    public boolean equals(Object other) {
        // Compares ids only, which matches hashCode, so duplicates collapse in sets and maps.
        return other instanceof Campaign && id.equals(((Campaign) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Logging a campaign prints its whole JSON.
        return originalData;
    }
}
