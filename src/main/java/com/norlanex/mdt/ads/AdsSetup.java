package com.norlanex.mdt.ads;

import java.net.CookieHandler;
import java.net.CookieManager;

public final class AdsSetup {

    /**
     * Keeps the server's cookies across the SDK's requests, unless the app already set a cookie
     * handler.
     */
    public static void setup() {
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager());
    }
}
