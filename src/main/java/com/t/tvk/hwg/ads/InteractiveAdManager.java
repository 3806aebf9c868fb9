package com.t.tvk.hwg.ads;

import android.app.Activity;
import android.content.Context;

import com.norlanex.mdt.interactive.InteractiveAd;
import com.norlanex.mdt.interactive.InteractiveAdListener;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.StatsReporter;

import org.json.JSONObject;

/**
 * Holds one interactive ad in static fields. Each load replaces the previous ad object.
 */
public class InteractiveAdManager {
    private static String placementId;
    static InteractiveAd interactiveAd;

    /**
     * context is cast to Activity. With show true, the ad is displayed as soon as it reports
     * ready, and the activity is finished once it has shown or failed.
     */
    public static void loadInteractive(final Context context, String pid, final boolean show) {
        placementId = pid;
        interactiveAd = new InteractiveAd((Activity) context, placementId, new InteractiveAdListener() {

            @Override
            public void onAdReady() {
                Logger.log("请求互动广告成功:");
                StatsReporter.reportEvent("interactive_ad_success");
                if (show && interactiveAd.isReady()) {
                    interactiveAd.show();
                    StatsReporter.reportEvent("interactive_ad_show");
                }
                if (show) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onAdFailed(String message) {
                Logger.log("请求互动广告失败:" + message);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("error", message);
                    StatsReporter.reportEventWithExtra("interactive_ad_fail", obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (show) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onAdClosed() {

            }
        });

        interactiveAd.loadAd();

        StatsReporter.reportEvent("interactive_ad_load");

        Logger.log("请求互动广告...");

    }

    /**
     * Shows the ad over the activity (context), then finishes it: at once when an ad is ready,
     * else once the load started here has shown its ad or failed.
     */
    public static void showInteractive(Context context) {
        if (interactiveAd != null && interactiveAd.isReady()) {
            interactiveAd.show();
            StatsReporter.reportEvent("interactive_ad_show");
            Logger.log("互动广告展示");
            ((Activity) context).finish();
        } else {
            // When no ad is ready, a new load starts with show set to true, so the ad appears once
            // it loads. The placement falls back to the default id.
            loadInteractive(context, getPlacementId(), true);
        }
    }

    public static String getPlacementId() {
        // Default placement, used until loadInteractive sets one.
        if (placementId == null)
            placementId = "4843";
        return placementId;
    }

}
