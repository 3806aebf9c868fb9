/* Stand-in for the Tapjoy SDK (ad service, not served here): the limited connect succeeds, on the
 * main thread, unless the SDK key is empty; a placement's content request is filled once
 * connected, unless the placement name is empty; the content shows once on stubs.ads.AdScreen. */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import stubs.ads.AdScreen;

public class Tapjoy {

    static boolean limitedConnected;

    public static void limitedConnect(Context context, final String sdkKey, final TJConnectListener listener) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sdkKey)) {
                    listener.onConnectFailure();
                } else {
                    limitedConnected = true;
                    listener.onConnectSuccess();
                }
            }
        });
    }

    public static boolean isLimitedConnected() {
        return limitedConnected;
    }

    /**
     * Back to not connected, as in a new process (tests).
     */
    public static void reset() {
        limitedConnected = false;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void setActivity(Activity activity) {
    }

    public static TJPlacement getLimitedPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }
}
