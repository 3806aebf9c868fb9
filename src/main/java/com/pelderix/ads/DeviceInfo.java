/*
 * A lazily created singleton that holds device fields in one map. The constructor fills the build,
 * locale and user-agent values at once and schedules the advertising-id lookup on LoadExecutor.
 * get and the background write both lock the map. getHeaders builds the headers of each request
 * from the stored user agent, and getNetworkType keeps no state.
 */
package com.pelderix.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.norlanex.mdt.sdk.shell.LoadExecutor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device fields the campaign requests carry. The advertising id ("gaid") is fetched in the
 * background and is missing until it has come.
 */
final class DeviceInfo {

    private static DeviceInfo instance;

    private final Map<String, String> values = new HashMap<>();

    private DeviceInfo(final Context context) {
        values.put("device_manufacturer", Build.MANUFACTURER);
        values.put("model", Build.MODEL);
        values.put("brand", Build.BRAND);
        values.put("os_version", Build.VERSION.RELEASE);
        values.put("package_name", context.getPackageName());
        values.put("lang_code", Locale.getDefault().getLanguage());
        // The http.agent property may be unset, which leaves "ua" and the User-Agent header null.
        values.put("ua", System.getProperty("http.agent"));
        // This may finish after the constructor returns. Until then, get("gaid") returns null.
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdInfo info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // A null result leaves "gaid" absent for this instance, and nothing tries again.
                if (info != null) {
                    synchronized (values) {
                        values.put("gaid", info.getAdvertisingId());
                    }
                }
            }
        });
    }

    static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The first caller's context decides the stored values, and later contexts are
            // ignored. The application context keeps the singleton from holding an Activity.
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    String get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    /**
     * The headers of a request to the campaign host.
     */
    Map<String, String> getHeaders(Context context) {
        // A new map is built on each call, so callers may change it freely.
        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "close");
        headers.put("Content-Type", "application/octet-stream");
        headers.put("User-Agent", get("ua"));
        return headers;
    }

    /**
     * "wifi", "mobile", or "none" without a connected network.
     */
    static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any other connected type, such as ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
