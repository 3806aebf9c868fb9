/*
 * Test screen with one button for each ad kind, which calls into the AdManager singleton or opens
 * WebGameActivity. onCreate sets up logging, then runs AdManager's init, onCreate, preloadAds,
 * startAds and showAd in that order, and shows an ad right away. The pause, resume and back calls
 * are passed on to AdManager.
 */
package com.t.tvk.hwg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.t.tvk.hwg.callback.AdCallback;
import com.t.tvk.hwg.promo.AdKeys;
import com.t.tvk.hwg.promo.Logger;
import com.t.tvk.hwg.promo.ResUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TSMainActivity3 extends Activity implements AdCallback {

    Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        setContentView(ResUtil.getLayoutId(context, "activity_cdts_main"));

        findViewById(ResUtil.getViewId(context, "button_showad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showAd(context);
            }
        });

        findViewById(ResUtil.getViewId(context, "button_show_interstitial_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showInterstitialAd(context);
            }
        });

        findViewById(ResUtil.getViewId(context, "button_show_video_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showVideoAd(context);
            }
        });

        findViewById(ResUtil.getViewId(context, "button_show_pause_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebGameActivity with the "cps" action, an ad id and a URL string under the
                // h5_urls key.
                Intent intent = new Intent(context, WebGameActivity.class);

                intent.putExtra("adId", AdKeys.cpsAdId);

                intent.putExtra("h5_urls", "https://s.forward.example/forward?click_id={click_id}&url=https%3a%2f%2ftokopedia.app.link%2f%3f%25243p%3da_performance_horizon%26%2524affiliate_url%3dhttps%3a%2f%2fprf.hn%2fclick%2fcamref%3aYOUR_CAMREF%2fpubref%3a%7bclick_id%7d%26%7efeature%3dpaid%2520advertising%26%24desktop_url%3dhttps%3a%2f%2fwww.tokopedia.com%2f%26utm_source%3dexample_partner%26utm_medium%3dYOUR_MEDIUM_ID%26utm_campaign%3dmp_aon_gpaf_cpa_aff_aq-alal-aallal-0000-affl-alwayson00");

                intent.setAction("cps");
                // The new-task flag is added to the intent before the activity is started from the
                // activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        findViewById(ResUtil.getViewId(context, "button_show_pop_ad")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebGameActivity.class);
                context.startActivity(intent);
            }
        });

        // Logger is initialised before anything else logs or AdManager starts.
        Logger.init(this);
        Logger.printInfo(this);
        Logger.printState(this);
        Logger.log(Logger.getInfo(this));

        // The AdManager calls run in this order: init, lifecycle onCreate, preload, then start and
        // show at the end of onCreate.
        AdManager.getInstance().init(this);

        AdManager.getInstance().onCreate(this);

        AdManager.getInstance().preloadAds(this);

        // Formats the current time in the fixed GMT-8 zone rather than the device zone, and logs
        // it.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //设置时区
        TimeZone tz =TimeZone.getTimeZone("GMT-8:00");
        Date d = new Date();
        //应用时区
        sdf.setTimeZone(tz);
        String tt = sdf.format(d);
        Logger.log(tt);

        AdManager.getInstance().startAds(this);
        AdManager.getInstance().showAd(context);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, then AdManager is told about the back
        // press.
        super.onBackPressed();

        AdManager.getInstance().onBackPressed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().onPause(this);

        Logger.log("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().onResume(this);

        Logger.log("onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log("onDestroy");
    }
}
