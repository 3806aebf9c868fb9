package com.t.tvk.hwg.promo;

/**
 * The placement keys of the plan file (assets/ad_plans.json), and the CPS page's ad id.
 */
public class AdKeys {

    /**
     * The app's interstitial, shown after a save or a delete.
     */
    public static final String INSTL_AD = "instl";

    /**
     * The mediation SDK's rewarded video.
     */
    public static final String VIDEO_AD = "video";

    public static final String EXIT_AD = "exit";

    public static final String BANNER_PLACEMENT = "banner";

    public static final String SPLASH_AD = "splash";

    public static final String cpsAdId = "cps";
}
