/*
 * Handles a click on a campaign. It reports the click through ClickReporter with network "0" and
 * clear false. It then opens the deep link if some activity resolves it, and otherwise the click
 * URL, with ACTION_VIEW in a new task. When the chosen URL is empty, only the report is sent.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Click handling of the adt ads.
 */
public class ClickPackageCleaner {

    /**
     * campaign must not be null.
     */
    static void onAdClicked(Context context, String placementId, Campaign campaign) {
        onAdClicked(context, placementId, campaign.getId(), campaign.getClickUrl(), campaign.getPackageName(),
                campaign.getDeepLinkUrl(), campaign.getOpenType());
    }

    /**
     * Reports the click and opens the campaign: its deep link when an app takes it, else its click
     * URL.
     */
    public static void onAdClicked(Context context, String placementId, String campaignId, String clickUrl,
                                   String packageName, String deepLink, int openType) {
        Logger.log("click placement " + placementId + " campaign " + campaignId + " package " + packageName + " open type " + openType);
        ClickReporter.getInstance().onAdClick(context, "0", placementId, false, campaignId);
        String url = clickUrl;
        if (!TextUtils.isEmpty(deepLink)) {
            Intent deep = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // Without an app to take the deep link, the click URL is used instead.
            if (deep.resolveActivity(context.getPackageManager()) != null) {
                url = deepLink;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A failure here is only logged, after the click has already been reported.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("open click url error", e);
        }
    }
}
