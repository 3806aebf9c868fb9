package com.t.tvk.hwg.Delay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.t.tvk.hwg.config.PlanSettings;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.ResUtil;

/**
 * Full-screen activity that shows a layout and closes itself after the configured delay. The back
 * key has no effect while it is open.
 */
public class TSDelayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResUtil.getLayoutId(this, "cdts_activity_delay"));
        Logger.log("delay time:" + PlanSettings.getInstance().getDelayTime() + "秒");
        // getDelayTime() is in seconds and postDelayed takes milliseconds. The Handler runs on the
        // main looper that onCreate runs on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, PlanSettings.getInstance().getDelayTime() * 1000);
    }

    @Override
    public void onBackPressed() {
        // let the back key doesn't work
        return ;
    }
}
