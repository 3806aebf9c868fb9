/*
 * Starts Vungle with the app id under params key "4"; VungleSetupCallback later sets initialized
 * from the init result, and a synchronous exception clears it.
 */
package com.pelderix.ads;

import android.content.Context;

import com.vungle.warren.Vungle;

public class VungleInitializer {

    public static boolean initialized = false;

    public static void init(Context context, ShellConfig shellConfig) {
        try {
            Logger.log("init Vungle");
            //init vungle
            Vungle.init((String) shellConfig.getParams().get("4"), context.getApplicationContext(), new VungleSetupCallback());
        } catch (Exception e) {
            initialized = false;
            Logger.log("Vungle seup error", e);
        }
    }
}
