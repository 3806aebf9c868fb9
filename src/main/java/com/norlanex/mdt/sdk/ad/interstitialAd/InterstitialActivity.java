package com.norlanex.mdt.sdk.ad.interstitialAd;

import android.app.Activity;

/**
 * The screen of an adt interstitial ad. Only the class exists so far: its screen is still to be
 * written.
 */
public class InterstitialActivity extends Activity {
}
