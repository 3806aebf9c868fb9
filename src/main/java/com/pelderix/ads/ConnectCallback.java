/*
 * Receives the outcome of the limited connect started by the interstitial's load and continues
 * that load: success requests placement content, and failure reports the load as failed.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJConnectListener;

class ConnectCallback implements TJConnectListener {

    final TapjoyInterstitialAd owner;
    final Activity activity;

    ConnectCallback(TapjoyInterstitialAd owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onConnectSuccess() {
        // Resumes the load that waited for connect to finish, using the activity captured at load
        // time.
        owner.requestPlacement(activity, owner.mPlacementName);
    }

    @Override
    public void onConnectFailure() {
        if (owner.mListener != null) {
            owner.mListener.onAdFailed(activity, owner, "2001", owner.mPlacementName);
        }


        Log.d("adt_ads", "Tapjoy interstitial is initialized with empty 'sdkKey'. You must call Tapjoy.connect()");
    }
}
