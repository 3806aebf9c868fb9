package com.t.tvk.hwg;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.t.tvk.hwg.promo.Logger;

import java.util.UUID;

/**
 * H5 page of the demo screen. With action "cps" it opens the CPS link of extra "h5_urls" (a URL
 * template whose {click_id} gets this visit's click id) and logs its ad "adId"; started plainly
 * ("pop") it shows an empty page.
 */
public class WebGameActivity extends Activity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra("h5_urls");
        if ("cps".equals(getIntent().getAction()) && url != null) {
            Logger.log("cps page of ad ", getIntent().getStringExtra("adId"));
            webView.loadUrl(url.replace("{click_id}", UUID.randomUUID().toString()));
        } else {
            webView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
