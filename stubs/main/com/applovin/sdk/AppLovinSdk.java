/* Stand-in for the AppLovin SDK (ad service, not served here): one instance per SDK key, none for
 * an empty key. Its ad service fills a load, on the main thread, unless the zone id or the key is
 * empty; the ads show on stubs.ads.AdScreen. */
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {

    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    final String key;
    private final AppLovinAdService adService = new AppLovinAdService(this);
    boolean initialized;

    private AppLovinSdk(String key) {
        this.key = key;
    }

    public static synchronized AppLovinSdk getInstance(String key, AppLovinSdkSettings settings, Context context) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        AppLovinSdk sdk = instances.get(key);
        if (sdk == null) {
            sdk = new AppLovinSdk(key);
            instances.put(key, sdk);
        }
        return sdk;
    }

    /**
     * The instance for the key in the app's manifest meta-data "applovin.sdk.key"; its loads fail
     * when there is none.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        String key = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            key = data == null ? null : data.getString("applovin.sdk.key");
        } catch (PackageManager.NameNotFoundException e) {
            // no key
        }
        AppLovinSdk sdk = getInstance(key, null, context);
        return sdk != null ? sdk : new AppLovinSdk(null);
    }

    public void initializeSdk() {
        initialized = true;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
