/*
 * Wraps an AdColony interstitial behind the AdNetworkBase interface. loadAd requests an ad for
 * placementId and passes the SDK callbacks on to the AdCallback. showAd plays the stored ad once
 * isReady finds it present and unexpired, and destroy releases it. The rewarded flag is shared:
 * onReward sets it, and onClosed reports it and then clears it. On open, an impression is reported
 * with a product id read from a file under the app's files directory, and the Danmaku overlay is
 * shown if enabled and hidden on close or destroy.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.AdtAds;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AdColonyAd extends AdNetworkBase implements AdColonyRewardListener {

    AdCallback listener;
    AdPlacement config;
    boolean danmakuEnabled;
    /**
     * Set only by onReward and cleared after each close, so a reward belongs to the session that
     * just closed.
     */
    boolean rewarded = false;
    /**
     * Holds the filled ad; it is null until onRequestFilled runs and is reset at each loadAd.
     */
    AdColonyInterstitial interstitial = null;
    private String placementId;

    public AdColonyAd(AdPlacement adconfig, String placementId, boolean danmakuEnabled, AdCallback adCallback) {
        this.listener = adCallback;
        this.danmakuEnabled = danmakuEnabled;
        this.config = adconfig;
        this.placementId = placementId;
    }

    @Override
    public void loadAd(final Activity activity) {
        if (!(activity == null)) {
            // Clearing first makes isReady return false while the new request is pending, so an
            // older ad is not shown in its place.
            this.interstitial = null;
            AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
                public void onClosed(AdColonyInterstitial adColonyInterstitial) {
                    Logger.log("AdColony-onClosed");
                    if (!(listener == null)) {
                        // rewarded is read here before it is reset below, so the close report
                        // carries whether this viewing earned a reward.
                        listener.onAdClosed(activity, adColonyInterstitial.getZoneID(), rewarded);
                    }
                    // Hiding is posted through AdtAds.runOnUiThread instead of running directly on
                    // the callback's thread.
                    AdtAds.runOnUiThread(new Runnable() {
                        public void run() {
                            if (danmakuEnabled) {
                                Danmaku.hide();
                            }
                        }
                    });
                    rewarded = false;
                }

                public void onClicked(AdColonyInterstitial adColonyInterstitial) {
                    Logger.log("AdColony-onClicked");
                    if (!(listener == null)) {
                        listener.onAdClicked(activity, AdColonyAd.this, adColonyInterstitial.getZoneID());
                    }
                }

                public void onOpened(AdColonyInterstitial adColonyInterstitial) {
                    Logger.log("AdColony-onOpened");
                    String readProductId = readProductId(activity);
                    // The impression is keyed by the config's placement id, not by the AdColony
                    // zone id that the other callbacks report.
                    EventTracker.report(activity, new JSONObject(), "/at/impr", readProductId, Integer.toString(5), config.getPlacementId());
                    if (danmakuEnabled) {
                        Danmaku.show(activity, config.getPlacementId(), "6", readProductId);
                    }
                }

                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                    Logger.log("AdColony-onRequestFilled");
                    interstitial = adColonyInterstitial;
                    if (!(listener == null)) {
                        listener.onAdLoaded(activity, AdColonyAd.this, interstitial.getZoneID());
                    }
                }

                public void onRequestNotFilled(AdColonyZone adColonyZone) {
                    Logger.log("AdColony-onRequestNotFilled");
                    if (!(listener == null)) {
                        listener.onAdFailed(activity, AdColonyAd.this, "2001", adColonyZone.getZoneID());
                    }
                }
            };
            // Each loadAd registers this instance as the reward listener before the request is
            // made, so onReward can set rewarded for the coming ad.
            AdColony.setRewardListener(this);
            AdColony.requestInterstitial(this.placementId, interstitialListener);
            return;
        }
        Log.d("adt_ads", "empty activity");
    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
        } else if (!isReady(this.config.getPlacementId())) {
            Logger.log("AdColony show but not ready");
        } else {
            this.interstitial.show();
        }
    }

    @Override
    public void destroy(Context context) {
        if (this.interstitial != null) {
            this.interstitial.destroy();
        }
        if (this.danmakuEnabled) {
            Danmaku.hide();
        }
    }

    @Override
    public boolean isReady(String placement) {
        AdColonyInterstitial adColonyInterstitial = this.interstitial;
        return adColonyInterstitial != null && !adColonyInterstitial.isExpired();
    }

    @Override
    public String getAdType() {
        return "6";
    }

    // Reads the product id from the data file cached by the AdColony SDK
    private static String readProductId(Context context) {
        String productId = "";
        try {
            File file = new File(context.getFilesDir().getAbsolutePath() + "/adc3/data/422de421e0f4e019426b9abfd780746bc40740eb");
            if (!file.exists()) {
                return productId;
            }
            StringBuilder sb = new StringBuilder();
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                sb.append(readLine);
            }
            bufferedReader.close();
            fileInputStream.close();
            String content = sb.toString();
            if (!content.contains("product_id")) {
                return productId;
            }
            int jsonIndex = content.indexOf("product_id\":\"");
            int encodedIndex = content.indexOf("product_id%3D");
            int queryIndex = content.indexOf("product_id=");
            // each offset skips past the matched key prefix
            if (jsonIndex != -1) {
                // 13 is the length of the quoted JSON key prefix. For content
                // ..."product_id":"abc"... the rest starts at abc" and the value is cut at the
                // next quote, giving abc.
                String rest = content.substring(jsonIndex + 13, content.length());
                productId = rest.substring(0, rest.indexOf("\""));
            } else if (encodedIndex != -1) {
                // The URL-encoded prefix is also 13 characters, and the value ends at the next %.
                // For product_id%3Dabc%26x the result is abc.
                String rest = content.substring(encodedIndex + 13, content.length());
                productId = rest.substring(0, rest.indexOf("%"));
            } else if (queryIndex != -1) {
                // This prefix is 11 characters, and the value ends at the next &. If no & follows,
                // substring throws and the catch leaves productId empty.
                String rest = content.substring(queryIndex + 11, content.length());
                productId = rest.substring(0, rest.indexOf("&"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productId;
    }

    /**
     * Only a successful reward sets the flag; a failed one leaves it unchanged until the next
     * close clears it.
     */
    public void onReward(AdColonyReward rew) {
        if (rew.success()) {
            this.rewarded = true;
        }
    }
}
