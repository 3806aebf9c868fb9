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
                PrefsStore.getInstance().put("Activity", this.activity);
                PrefsStore.getInstance().putString("AppKey", this.appKey);
                AdConfig parseConfig = Mediation.parseConfig(configData);
                if (parseConfig != null) {
                    Logger.info("Moby init request config success");
                    Logger.printConfig(AdtConfig.getTag(), parseConfig);
                    MobyLog.getSingleton().init(AdtConfig.getTag());
                    PrefsStore.getInstance().put("Config", parseConfig);
                    MediationInitializer.initMediations(this.activity, parseConfig);
                    ErrorReporter.getInstance().report(parseConfig.getAppKey(), this.appKey);
                    Mediation.saveAppKey(parseConfig.getAppKey(), this.appKey);
                    AdManager.preloadPlacements(this.activity, parseConfig);
                    SdkManager.register(this.activity, configData);
                    SdkInitializer.reportInitSuccess(this.callback);
                } else {
                    SdkInitializer.reportInitError(this.callback, "Network data error");
                }
                SdkInitializer.initializing.set(false);
            }
        } catch (Exception e4) {
            Logger.error("request config exception : ", e4);
            ErrorReporter.getInstance().report(e4);
            SdkInitializer.reportInitError(this.callback, e4.getMessage());
            SdkInitializer.initializing.set(false);
        } finally {
            if (httpResponse != null) {
                try {
                    httpResponse.close();
                } catch (Exception e3) {
                    Logger.error("IOUtil", e3);
                    ErrorReporter.getInstance().report(e3);
                }
            }
        }
    }

    @Override
    public final void onFailure(String str) {
        Logger.info("request config failed : " + str);
        SdkInitializer.reportInitError(this.callback, "Network request failed" + str);
        SdkInitializer.initializing.set(false);
    }

    ConfigRequestCallback(Callback callback, Activity activity, String str) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = str;
    }
}
