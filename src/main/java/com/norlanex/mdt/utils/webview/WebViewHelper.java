package com.norlanex.mdt.utils.webview;

import android.app.Activity;
import android.webkit.CookieManager;

import com.norlanex.mdt.utils.ThreadUtil;

/**
 * The SDK's ads need the system WebView; CookieManager is its first part to load.
 */
public final class WebViewHelper {

    private static final WebViewHelper INSTANCE = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return INSTANCE;
    }

    /**
     * False when the device has no working WebView.
     */
    public boolean isSupported(Activity activity) {
        return load();
    }

    /**
     * Loads the WebView on the main thread ahead of the first ad.
     */
    public void preload() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private static boolean load() {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
