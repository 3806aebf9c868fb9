package com.norlanex.mdt.sdk.ad.interstitialAd;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norlanex.mdt.sdk.ad.AdtAdMarketView;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.pelderix.ads.AdRegistry;
import com.pelderix.ads.AdScreenEvents;
import com.watermark.camera.aa.R;

import java.io.File;

/**
 * The screen of an adt interstitial ad: the file of its "imp_url" from the download cache (the URL
 * itself when it is not there), as a web page when "iswebview" is set, else as an image, with the
 * ad mark when "ad_mark" is 1. A tap on the ad is its click; the click and the close go to the ad
 * that started the screen.
 */
public class InterstitialActivity extends Activity implements View.OnClickListener {

    private String placementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adt_interstitial);
        placementId = getIntent().getStringExtra("placementId");
        String impUrl = getIntent().getStringExtra("imp_url");
        File file = FileUtil.getCacheFile(this, impUrl);
        if (isWebView()) {
            WebView web = findViewById(R.id.adt_web);
            web.setVisibility(View.VISIBLE);
            web.getSettings().setJavaScriptEnabled(true);
            web.getSettings().setAllowFileAccess(true);
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    onClick(view);
                    return true;
                }
            });
            web.loadUrl(file != null ? Uri.fromFile(file).toString() : impUrl);
        } else {
            ImageView image = findViewById(R.id.adt_image);
            if (file != null) {
                image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
            image.setOnClickListener(this);
        }
        if (getIntent().getIntExtra("ad_mark", 0) == 1) {
            ((ViewGroup) findViewById(R.id.adt_root)).addView(new AdtAdMarketView(this));
        }
        findViewById(R.id.adt_close).setOnClickListener(this);
    }

    /**
     * Whether the ad is a web page.
     */
    protected boolean isWebView() {
        return getIntent().getBooleanExtra("iswebview", false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.adt_close) {
            onBackPressed();
            return;
        }
        AdScreenEvents ad = AdRegistry.getScreenAd(placementId);
        if (ad != null) {
            ad.onClicked(this);
        }
    }

    @Override
    public void onBackPressed() {
        AdScreenEvents ad = AdRegistry.getScreenAd(placementId);
        if (ad != null) {
            ad.onClosed(this, false);
        }
        finish();
    }
}
