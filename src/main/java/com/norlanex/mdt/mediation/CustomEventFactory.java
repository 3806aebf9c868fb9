package com.norlanex.mdt.mediation;

/**
 * Makes the adapter an instance's config names by its class; a missing class throws.
 */
public final class CustomEventFactory {

    public static CustomBannerEvent createBanner(String className) throws Exception {
        return (CustomBannerEvent) Class.forName(className).newInstance();
    }

    public static CustomInterstitialEvent createInterstitial(String className) throws Exception {
        return (CustomInterstitialEvent) Class.forName(className).newInstance();
    }

    public static CustomNativeEvent createNative(String className) throws Exception {
        return (CustomNativeEvent) Class.forName(className).newInstance();
    }

    public static CustomVideoEvent createVideo(String className) throws Exception {
        return (CustomVideoEvent) Class.forName(className).newInstance();
    }

    public static CustomInteractiveEvent createInteractive(String className) throws Exception {
        return (CustomInteractiveEvent) Class.forName(className).newInstance();
    }
}
