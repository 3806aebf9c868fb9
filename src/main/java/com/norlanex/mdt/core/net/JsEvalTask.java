package com.norlanex.mdt.core.net;

import android.app.Application;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Evaluates a script in a WebView and hands its answer to the callback. Runs on the main thread.
 */
final class JsEvalTask implements Runnable {

    private final String script;
    private final ValueCallback<String> callback;

    JsEvalTask(String script, ValueCallback callback) {
        this.script = script;
        this.callback = callback;
    }

    @Override
    public void run() {
        Application app = AppUtils.currentApplication();
        if (app == null) {
            callback.onReceiveValue(null);
            return;
        }
        WebView webView = new WebView(app);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.evaluateJavascript(script, callback);
    }
}
