/*
 * Handles a campaign display: unless the campaign is already in the in-memory shown set, it raises
 * a per-day stored count, queues an ImprRequest for each display URL, marks the campaign shown and
 * reports an impression event.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class ImpressionTracker {

    public static ImpressionTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Membership relies on Campaign's equals and hashCode and lasts only as long as this instance.
     */
    private final Set<Campaign> shown = new HashSet<>();

    ImpressionTracker() {

    }

    /**
     * @param campaign  show campaign
     * @param placement add placement id
     */
    public void show(Context context, Campaign campaign, String placement) {

        Logger.log(String.format("disp placement : %s", placement));
        if (campaign == null) {
            Logger.log("campaign not exist in click param");
            return;
        }
        if (shown.contains(campaign)) {
            Logger.log("campaign has show");
            return;
        }

        // save cl's shown info to lc
        recordImpression(context, campaign, placement);
        // The count is saved before any ping is queued, so if submitting a URL throws, show
        // returns with the count raised but the campaign unmarked and unreported, and a later call
        // counts it again.
        for (String dispUrl : campaign.getDispUrls()) {
            try {
                requestUrl(dispUrl);
            } catch (Exception e) {
                Logger.log("dispUrls error", e);
                return;
            }
        }
        shown.add(campaign);
        EventTracker.report(context, new JSONObject(), "/at/impr", campaign.getId(), "0", placement);
    }

    /**
     * impr url
     *
     * @param url url
     */
    private void requestUrl(final String url) {

        LoadExecutor.execute(new ImprRequest(this, url));
    }

    /**
     * save cl's shown info to local
     *
     * @param context  context
     * @param campaign cl
     */
    private void recordImpression(Context context, Campaign campaign, String placementId) {

        SharedPreferences info;
        String key;
        JSONObject json;

        try {

            info = context.getSharedPreferences("c_cache", Context.MODE_PRIVATE);
            String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());

            // For placement p1 and campaign id 42 the key is the day string followed by _p1_42; a
            // new day gives a new key, so counts restart daily.
            key = today + "_" + placementId + "_" + campaign.getId();

            String data = info.getString(key, "");

            if (TextUtils.isEmpty(data)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(data);
            }
            json.put("cid", campaign.getId());
            // optInt returns 0 when the field is absent, so the first display stores 1 and the
            // next one that day stores 2.
            json.put("impr_count", json.optInt("impr_count") + 1);
            json.put("last_impr", System.currentTimeMillis()); // 上次最后一次展示的时间
            String saveData = json.toString();

            SharedPreferences.Editor edit = info.edit();
            edit.putString(key, saveData);
            // Any failure above is only logged, so show still goes on to ping and report.
            edit.apply();
        } catch (Throwable e) {
            Logger.log("saveClInfo error :", e);
        }

    }
}
