package com.t.tvk.hwg;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.t.tvk.hwg.ads.InteractiveAdManager;
import com.t.tvk.hwg.callback.AdInitCallback;
import com.t.tvk.hwg.promo.StatsReporter;

/**
 * Launch target with no layout. It reports the shortcut click, starts the SDK and hands off to
 * InteractiveAdManager, which finishes it once the ad has shown or failed.
 */
public class TSLuckyDrawActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatsReporter.reportEvent("interactive_shortcut_click");

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Opened in a new process, it starts the SDK before the ad's load.
        AdManager.getInstance().init(this, new AdInitCallback() {
            @Override
            public void onSuccess() {
                InteractiveAdManager.showInteractive(TSLuckyDrawActivity.this);
            }

            @Override
            public void onError(String error) {
                InteractiveAdManager.showInteractive(TSLuckyDrawActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
