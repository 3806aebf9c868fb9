package com.norlanex.mdt.sdk.ad.videoad;

import android.app.Activity;

/**
 * The screen of an adt video ad. Only the class exists so far: its screen is still to be
 * written.
 */
public class VideoActivity extends Activity {
}
