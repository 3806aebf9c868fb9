/*
 * Logs the outcome of Tapjoy's limited connect; neither result changes TapjoyAdapter's initialized
 * flag.
 */
package com.pelderix.ads;

import com.tapjoy.TJConnectListener;

final class TapjoyConnectCallback implements TJConnectListener {
    public void onConnectSuccess() {
        Logger.log("tapjoy ------ init success");
    }

    public void onConnectFailure() {
        Logger.log("tapjoy ------ init failure");
    }
}
