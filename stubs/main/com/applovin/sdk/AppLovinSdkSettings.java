/* Stand-in for the AppLovin SDK's settings (see AppLovinSdk): no setting is read. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {

    public AppLovinSdkSettings() {
    }

    public AppLovinSdkSettings(Context context) {
    }
}
