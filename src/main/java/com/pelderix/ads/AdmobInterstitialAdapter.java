/*
 * Wraps a Google Mobile Ads interstitial for the InterstitialAdBase contract and relays SDK events
 * to the caller's listener through AdmobInterstitialListener. load clears the inherited loading
 * flag and posts AdmobLoadTask to the UI thread. show displays the ad only once isReady sees the
 * SDK report it loaded.
 */
package com.pelderix.ads;

import android.content.Context;

import com.norlanex.mdt.sdk.AdtAds;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAdapter extends InterstitialAdBase {

    InterstitialAd interstitial;
    
    
    public AdmobInterstitialAdapter(Context context, AdPlacement placement, String adUnitId, InterstitialListener listener) {
        super(listener);
        interstitial = new InterstitialAd(context.getApplicationContext());
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdmobInterstitialListener(this));
    }
    
    @Override
    public String getAdType() {
		return "1";

    }
    
    @Override
    public void load(Context context) {
        // The listener and the load task forward a load event only while this flag is false, so it
        // is cleared before the load is scheduled.
        loading.set(false);
        AdtAds.runOnUiThread(new AdmobLoadTask(this));
    }
    
    @Override
    public void show(Context context) {

        // bln is true when the ad is not ready, which routes to the failure case 1.
        boolean bln = isReady() ? false : true;
        switch (bln ? 1 : 0) {
            case 1:
                listener.onAdFailed(this, "2007");
				break;
            default:
				try   {
			  		interstitial.show();
				}
				catch(Throwable t) {
                	  listener.onAdFailed(this, "2005");
				}                  

        }

    }
    
    @Override
    public boolean isReady() {
        // The result is true only if the ad object exists and the SDK reports it loaded.
        boolean bln = interstitial != null;
        switch (bln ? 1 : 0) {
            case 0:
                break;
            case 1:
                bln = interstitial.isLoaded();
                switch (bln ? 1 : 0) {
                    case 0:
                        break;
                    case 1:
                        return true;
                }

        }
		return false;
    }

    @Override
    public void destroy() {
    }
}
