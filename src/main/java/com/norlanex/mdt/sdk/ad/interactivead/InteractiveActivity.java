package com.norlanex.mdt.sdk.ad.interactivead;

import android.app.Activity;

/**
 * The screen of an adt interactive ad. Only the class exists so far: its screen is still to be
 * written.
 */
public class InteractiveActivity extends Activity {
}
