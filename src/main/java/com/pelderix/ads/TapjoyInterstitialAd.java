/*
 * Loads and shows a Tapjoy interstitial for one placement name, reporting outcomes to an
 * AdCallback. loadAd first makes sure Tapjoy is limited-connected, connecting with a key from the
 * shell config when it is not. Connect success then calls requestPlacement, whose
 * PlacementCallback reports the load results. The placement, listener, name, config and both flags
 * are package-visible fields shared with ConnectCallback and PlacementCallback.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

public class TapjoyInterstitialAd extends AdNetworkBase {
    AdCallback mListener;
    String mPlacementName;

    AdPlacement mConfig;
    boolean mEnable;

    public TapjoyInterstitialAd(AdPlacement adInfo, String placementName, AdCallback listener) {
        mListener = listener;
        mPlacementName = placementName;

        mConfig = adInfo;
        // Read once here; the callbacks and destroy use it to decide whether to show or hide the
        // danmaku overlay.
        mEnable = adInfo.isDanmakuEnabled();
    }


    @Override
    public void loadAd(Activity activity) {
        // Cleared first so that isReady reports false until a new request gets content ready.
        mPlacement = null;
        if (activity == null) {

            Log.d("adt_ads", "Tapjoy interstitialAd empty context");
        } else {
            // Without a limited connection no placement can be requested, so this branch connects
            // and returns, leaving the request to ConnectCallback.
            boolean b = Tapjoy.isLimitedConnected();
            if (!b) {
                ShellConfig shellConfig = AdConfigHelper.getShellConfig(activity);
                if (shellConfig != null) {

                    // the SDK key is stored under this network's id
                    String sdkKey = (String) shellConfig.getParams().get("10");
                    if (!TextUtils.isEmpty(sdkKey)) {
                        Tapjoy.limitedConnect(activity.getApplicationContext(), sdkKey, new ConnectCallback(this, activity));
                    } else {
                        if (mListener != null) {
                            mListener.onAdFailed(activity, this, "2009", mPlacementName);
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onAdFailed(activity, this, "2009", mPlacementName);
                    }
                    Logger.debug("empty shellConfig");
                }
                // By now the load either continues asynchronously in ConnectCallback or has
                // already been reported as failed.
                return;
            }
            b = isReady(mPlacementName);
            if (!b) {
                requestPlacement(activity, mPlacementName);
            } else if (mListener != null) {
                mListener.onAdLoaded(activity, this, mPlacementName);
            }
        }
    }

    TJPlacement mPlacement;

    final void requestPlacement(Activity activity, String placement) {
        Tapjoy.setActivity(activity);

        // One callback object serves as both placement and video listener, so the videoCompleted
        // flag it sets is read by its own dismiss handler.
        PlacementCallback callback = new PlacementCallback(this, activity);

        // Replacing mPlacement drops any earlier placement; isReady and showAd then follow only
        // this one.
        mPlacement = Tapjoy.getLimitedPlacement(placement, callback);
        mPlacement.setVideoListener(callback);
        mPlacement.setMediationName("ExampleMediation");
        mPlacement.setAdapterVersion("2.0");
        // Results arrive asynchronously through the callback's request and content-ready methods.
        mPlacement.requestContent();

    }

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {

            Log.d("adt_ads", "empty activity");
            return;
        }

        // showContent runs only when isReady is true, which implies mPlacement is non-null.
        boolean b = isReady(mConfig.getPlacementId());
        if (!b) {
            Logger.debug("Tapjoy not ready");
        } else {
            mPlacement.showContent();
        }
    }

    @Override
    public boolean isReady(String placementName) {
        boolean b = true;
        // The argument is not consulted; readiness depends only on the current placement having
        // ready content.
        if (mPlacement == null || !mPlacement.isContentReady()) {
            b = false;
        }
        return b;
    }

    boolean videoCompleted;

    @Override
    public void destroy(Context context) {
        // Dropping the placement makes isReady false until the next load.
        mPlacement = null;
        videoCompleted = false;
        if (mEnable) {
            Danmaku.hide();
        }
    }

    @Override
    public String getAdType() {
        return "10";
    }
}
