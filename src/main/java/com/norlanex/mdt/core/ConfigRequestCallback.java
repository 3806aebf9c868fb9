/*
 * Handles the reply to the SDK's config request and finishes initialization from it. A non-200
 * code, an empty decoded body, a config that parses to null, a thrown exception or a call to
 * onFailure each end in SdkInitializer.reportInitError. A parsed config is stored in PrefsStore
 * and then drives mediation setup, placement preloading and registration, followed by
 * SdkInitializer.reportInitSuccess. Every outcome clears SdkInitializer.initializing, and the
 * response is closed in the finally block whatever happens.
 */
package com.norlanex.mdt.core;

import android.app.Activity;
import android.text.TextUtils;

import com.norlanex.mdt.Callback;
import com.norlanex.mdt.ads.ErrorReporter;
import com.norlanex.mdt.ads.HttpResponse;
import com.norlanex.mdt.ads.Mediation;
import com.norlanex.mdt.ads.PrefsStore;
import com.norlanex.mdt.ads.RequestCallback;
import com.norlanex.mdt.adt.AdtConfig;
import com.norlanex.mdt.adt.ByteDecoder;
import com.norlanex.mdt.core.net.SdkManager;
import com.norlanex.mdt.utils.Base64Codec;
import com.norlanex.mdt.utils.Logger;
import com.norlanex.mdt.utils.MobyLog;
import com.norlanex.mdt.utils.model.AdConfig;

final class ConfigRequestCallback implements RequestCallback {
    private String appKey;
    private Activity activity;
    private Callback callback;

    @Override
    public final void onResponse(HttpResponse httpResponse) {
        try {
            if (httpResponse.getResponseCode() != 200) {
                Logger.info("Moby init request config response code not 200 : " + httpResponse.getResponseCode());
                SdkInitializer.reportInitError(this.callback, "config response code not 200");
                SdkInitializer.initializing.set(false);
            } else {
                // The config body is Base64 encoded and then encoded once more
                String configData = new String(ByteDecoder.decode(Base64Codec.decode(Mediation.readResponseBytes(httpResponse))));
                if (TextUtils.isEmpty(configData)) {
                    SdkInitializer.reportInitError(this.callback, "InitRequest data is null");
                    SdkInitializer.initializing.set(false);
                    return;
                }
                // Activity and app key are stored before parsing, so they stay in PrefsStore even
                // when the config turns out unusable.
                PrefsStore.getInstance().put("Activity", this.activity);
                PrefsStore.getInstance().putString("AppKey", this.appKey);
                AdConfig config = Mediation.parseConfig(configData);
                if (config != null) {
                    Logger.info("Moby init request config success");
                    Logger.printConfig(AdtConfig.getTag(), config);
                    MobyLog.getSingleton().init(AdtConfig.getTag());
                    // The config must be in PrefsStore before ad loading starts, because
                    // SerialAdLoader.scheduleTimeout reads its timeout from the "Config" entry.
                    PrefsStore.getInstance().put("Config", config);
                    MediationInitializer.initMediations(this.activity, config);
                    // The app key from the server config and the key passed in by the caller are
                    // both handed on, in that order.
                    ErrorReporter.getInstance().report(config.getAppKey(), this.appKey);
                    Mediation.saveAppKey(config.getAppKey(), this.appKey);
                    AdManager.preloadPlacements(this.activity, config);
                    SdkManager.register(this.activity, configData);
                    SdkInitializer.reportInitSuccess(this.callback);
                } else {
                    SdkInitializer.reportInitError(this.callback, "Network data error");
                }
                // Reached for both the parsed and the null config case, so the flag is cleared
                // either way.
                SdkInitializer.initializing.set(false);
            }
        } catch (Exception e) {
            // Any exception from decoding, parsing or the setup steps lands here. A failure
            // partway through can leave earlier steps done, e.g. Config already stored while
            // reportInitSuccess is never called.
            Logger.error("request config exception : ", e);
            ErrorReporter.getInstance().report(e);
            SdkInitializer.reportInitError(this.callback, e.getMessage());
            SdkInitializer.initializing.set(false);
        } finally {
            // Closing errors are only logged and reported; they do not change the success or error
            // already delivered to the callback.
            if (httpResponse != null) {
                try {
                    httpResponse.close();
                } catch (Exception e) {
                    Logger.error("IOUtil", e);
                    ErrorReporter.getInstance().report(e);
                }
            }
        }
    }

    @Override
    public final void onFailure(String message) {
        // Reports the failure message through the callback and clears the in-progress flag,
        // matching the error paths of onResponse.
        Logger.info("request config failed : " + message);
        SdkInitializer.reportInitError(this.callback, "Network request failed" + message);
        SdkInitializer.initializing.set(false);
    }

    ConfigRequestCallback(Callback callback, Activity activity, String appKey) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
    }
}
