package com.t.tvk.hwg;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.t.tvk.hwg.ads.InteractiveAdManager;
import com.t.tvk.hwg.promo.StatsReporter;

/**
 * Launch target with no layout. It reports the shortcut click and hands off to
 * InteractiveAdManager, which finishes it once the ad has shown or failed.
 */
public class TSLuckyDrawActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatsReporter.reportEvent("interactive_shortcut_click");

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        InteractiveAdManager.showInteractive(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
