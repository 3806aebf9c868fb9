package com.norlanex.mdt.mediation;

import android.app.Activity;

import java.util.Map;

/**
 * Starts one ad network; the config names its class. config holds "AppKey" (the network's key)
 * and "placement" (the network's instance keys, each to its placement's ad type).
 */
public interface InitModel {

    void init(Activity activity, Map<String, Object> config, InitListener listener);
}
