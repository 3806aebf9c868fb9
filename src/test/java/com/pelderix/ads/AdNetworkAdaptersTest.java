/*
 * Drives each ad network adapter through AdNetworkBase or InterstitialAdBase under Robolectric,
 * running the main looper after every step so that posted callbacks arrive. Every callback appends
 * to one events list, and events() joins and clears it, so each assertion sees only what happened
 * since the previous check. AdScreen acts as the user on whatever ad is showing, and Danmaku
 * reports the placement it is currently drawn over. Some tests change shared start-up state, such
 * as the params map, UnityAds, Tapjoy and Vungle, and put back what later steps rely on.
 */
package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.admuing.danmaku.Danmaku;
import com.mopub.nativeads.NativeAd;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.ad.bannerad.IBannerEvent;
import com.norlanex.mdt.sdk.ad.nativead.INativeViewEvent;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.ads.AdScreen;

/**
 * The network adapters through their base types, each network's stand-in filling a load once and
 * refusing one; the user acts on the shown ad through AdScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNetworkAdaptersTest {

    /**
     * Written by both callback and listener and emptied by events(), so order across the two
     * interfaces is kept.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The context passed with the latest close, used to check which activity AdMob reports.
     */
    private Context heardFrom;
    private Activity activity;
    /**
     * Holds the placements by id and the network keys by number; tests remove keys from its params
     * map and put them back.
     */
    private ShellConfig config;

    // Each adapter's callback notes what it heard, in order.
    private final AdCallback callback = new AdCallback() {
        @Override public void onAdLoaded(Context c, AdNetworkBase ad, String id) { events.add("loaded"); }
        @Override public void onAdFailed(Context c, AdNetworkBase ad, String error, String id) { events.add("failed"); }
        @Override public void onAdClicked(Context c, AdNetworkBase ad, String id) { events.add("clicked"); }
        // A rewarded close adds its flag, e.g. "closed true" after the ad is watched to the end.
        @Override public void onAdClosed(Context c, String id, boolean rewarded) { events.add("closed " + rewarded); heardFrom = c; }
    };

    private final InterstitialListener listener = new InterstitialListener() {
        @Override public void onAdLoaded(InterstitialAdBase ad) { events.add("loaded"); }
        @Override public void onAdFailed(InterstitialAdBase ad, String error) { events.add("failed"); }
        @Override public void onAdClicked(InterstitialAdBase ad) { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public String getListenerId() { return "test"; }
    };

    /**
     * setupActivity runs the activity through create, start and resume, so adapters get a resumed
     * activity.
     */
    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        config = AdConfigHelper.getShellConfig(activity);
    }

    /**
     * Runs every task now queued on the main looper; without it, posted load, show and close
     * callbacks would not reach events before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Example: ["loaded", "clicked", "closed true"] gives "loaded clicked closed true", and the
     * list is left empty for the next step.
     */
    private String events() {
        String joined = String.join(" ", events);
        events.clear();
        return joined;
    }

    @Test
    public void rewardedAdsLoadShowAndReportClickAndCloseWithTheReward() {
        // Vungle is started first, and idle lets that start finish before the Vungle adapter in
        // the list loads.
        VungleInitializer.init(activity, config);
        idle();
        AdPlacement video = config.getPlacementConfig("video_1");
        AdNetworkBase[] ads = {new AdColonyAd(video, "zone", true, callback),
                new AdmobRewardedVideo(video, "unit", callback),
                new AppLovinRewardAdapter(video, "rewarded_zone", true, callback),
                new ChartboostRewardedAd(video, "rewarded", callback),
                new RewardedVideoAdapter(activity, "fb_rewarded", true, callback),
                new TapjoyInterstitialAd(video, "tj_video", callback),
                new UnityAdapter(video, "rewardedVideo", callback),
                new VungleVideoAdapter(video, "REWARDED-1", false, callback)};
        // AdMob, Facebook and Unity show no danmaku
        List<String> noDanmaku = Arrays.asList("1", "2", "3");
        // Each adapter object runs two full cycles, watched and then skipped, so loading again
        // after a close is also checked.
        for (AdNetworkBase ad : ads) {
            String type = ad.getAdType();
            for (boolean watched : new boolean[] {true, false}) {
                ad.loadAd(activity);
                idle();
                // The ad type is the assertion message, naming the network whose adapter failed.
                assertTrue(type, ad.isReady("video_1"));
                ad.showAd(activity);
                idle();
                assertEquals(type, noDanmaku.contains(type) ? null : "video_1", Danmaku.getShownPlacementId());
                // Only the watched pass clicks and plays to the end; the skipped pass just
                // dismisses, which must report "closed false".
                if (watched) {
                    AdScreen.click();
                    AdScreen.watchToEnd();
                }
                AdScreen.dismiss();
                idle();
                // Tapjoy's placement listener has no click event
                String click = watched && !"10".equals(type) ? "clicked " : "";
                assertEquals(type, "loaded " + click + "closed " + watched, events());
            }
            // After destroy no placement may still be marked as showing its danmaku.
            ad.destroy(activity);
            assertNull(type, Danmaku.getShownPlacementId());
        }
        // AdMob's events name the activity of the latest load; an unloaded Facebook ad with no
        // listener is not shown
        Activity second = Robolectric.setupActivity(Activity.class);
        // One AdMob object is loaded from two activities in turn; the close must report the
        // second.
        AdNetworkBase admob = new AdmobRewardedVideo(video, "unit", callback);
        admob.loadAd(activity);
        idle();
        admob.loadAd(second);
        idle();
        admob.showAd(second);
        idle();
        AdScreen.dismiss();
        idle();
        assertSame(second, heardFrom);
        // Cleared so the refused loads below start from an empty list.
        events.clear();
        // A null callback on a never-loaded ad: show must return without throwing.
        new RewardedVideoAdapter(activity, "fb_rewarded", true, null).showAd(activity);
        idle();

        // Wrong ids; Chartboost refuses a finishing activity, Unity cannot start without its key
        Activity finishing = Robolectric.buildActivity(Activity.class).create().get();
        finishing.finish();
        Map<String, String> keys = config.getParams();
        // Unity's key is removed and UnityAds reset, so UnityAdapter has to start Unity again and
        // has no key to start it with.
        String unityKey = keys.remove("3");
        UnityAds.reset();
        AdNetworkBase[] refused = {new AdColonyAd(video, "", true, callback),
                new AdmobRewardedVideo(video, "", callback),
                new AppLovinRewardAdapter(video, "", true, callback),
                new ChartboostRewardedAd(video, "rewarded", callback),
                new RewardedVideoAdapter(activity, "", true, callback),
                new TapjoyInterstitialAd(video, "", callback),
                new UnityAdapter(video, "rewardedVideo", callback),
                new VungleVideoAdapter(video, "", false, callback)};
        try {
            // Each refused load must report exactly one failure and nothing else.
            for (AdNetworkBase ad : refused) {
                ad.loadAd(finishing);
                idle();
                assertEquals(ad.getAdType(), "failed", events());
            }
            // Vungle cannot start without its key either: each load hears of it
            String vungleKey = keys.remove("4");
            // Vungle is reset with its key gone, so both the rewarded and the interstitial load
            // fail, giving "failed failed"; the key goes back before the assertion.
            Vungle.reset();
            new VungleVideoAdapter(video, "REWARDED-1", false, callback).loadAd(activity);
            new VungleInterstitialAdapter(config.getPlacementConfig("interstitial_1"), "INTERSTITIAL-1", listener).load(activity);
            idle();
            keys.put("4", vungleKey);
            assertEquals("failed failed", events());
        } finally {
            // In finally, so the Unity key is back even when an assertion above fails.
            keys.put("3", unityKey);
        }
    }

    @Test
    public void interstitialsLoadShowAndReportClickAndClose() {
        // Unity is started by hand here because this test does not call UnityAdsAdapter.init.
        VungleInitializer.init(activity, config);
        // started as UnityAdsAdapter.init starts it (see startUpStartsEachNetworkWithItsKey)
        UnityAds.initialize(activity, config.getParams().get("3"), null);
        idle();
        AdPlacement placement = config.getPlacementConfig("interstitial_1");
        InterstitialAdBase[] ads = {new AppLovinInterstitial(placement, "interstitial_zone", listener),
                new FacebookInterstitial(activity, placement, "fb_interstitial", listener),
                new ChartboostInterstitialAdapter(placement, "interstitial", listener),
                new AdmobInterstitialAdapter(activity, placement, "unit", listener),
                new MopubInterstitialAd(activity, placement, "unit", listener),
                new UnityInterstitialAdapter(placement, "video", listener),
                new VungleInterstitialAdapter(placement, "INTERSTITIAL-1", listener)};
        // Each interstitial is loaded, shown, clicked, dismissed and destroyed, and must report
        // exactly "loaded clicked closed".
        for (InterstitialAdBase ad : ads) {
            ad.load(activity);
            idle();
            assertTrue(ad.getAdType(), ad.isReady());
            ad.show(activity);
            idle();
            AdScreen.click();
            AdScreen.dismiss();
            idle();
            ad.destroy();
            assertEquals(ad.getAdType(), "loaded clicked closed", events());
        }

        // Empty ids are refused when loading; Chartboost and Unity are checked separately below.
        InterstitialAdBase[] refused = {new AppLovinInterstitial(placement, "", listener),
                new FacebookInterstitial(activity, placement, "", listener),
                new AdmobInterstitialAdapter(activity, placement, "", listener),
                new MopubInterstitialAd(activity, placement, "", listener),
                new VungleInterstitialAdapter(placement, "", listener)};
        for (InterstitialAdBase ad : refused) {
            ad.load(activity);
            idle();
            assertEquals(ad.getAdType(), "failed", events());
        }
        // Chartboost needs an activity; Unity has no load request, and an id it never makes ready
        // fails when shown
        new ChartboostInterstitialAdapter(placement, "interstitial", listener).load(activity.getApplicationContext());
        InterstitialAdBase unity = new UnityInterstitialAdapter(placement, "", listener);
        unity.load(activity);
        idle();
        // No idle follows show, so Unity's second "failed" has to arrive while show is still
        // running.
        unity.show(activity);
        assertEquals("failed failed", events());
    }

    @Test
    public void aNetworksOneListenerReachesTheAdShown() {
        AdPlacement video = config.getPlacementConfig("video_1");
        AdPlacement placement = config.getPlacementConfig("interstitial_1");
        AdNetworkBase[] rewarded = {new ChartboostRewardedAd(video, "shared", callback),
                new UnityAdapter(video, "rewardedVideo", callback)};
        InterstitialAdBase[] interstitials = {new ChartboostInterstitialAdapter(placement, "shared", listener),
                new UnityInterstitialAdapter(placement, "video", listener)};
        for (int i = 0; i < rewarded.length; i++) {
            rewarded[i].loadAd(activity);
            idle();
            interstitials[i].load(activity);
            idle();
            rewarded[i].showAd(activity);
            idle();
            AdScreen.watchToEnd();
            AdScreen.dismiss();
            idle();
            // Both loads report, but the close arrives only once, with its reward, on the rewarded
            // callback; "closed" from the interstitial listener would break the match.
            assertEquals(rewarded[i].getAdType(), "loaded loaded closed true", events());
        }
    }

    @Test
    public void facebookBannerShowsInItsContainerAndReportsReadyClickAndFailure() {
        BannerAdListener bannerListener = new BannerAdListener() {
            @Override public void onADReady() { events.add("ready"); }
            @Override public void onADFail(String error) { events.add("failed " + error); }
            @Override public void onADClick() { events.add("clicked"); }
        };
        AdPlacement placement = config.getPlacementConfig("banner_1");
        FrameLayout container = new FrameLayout(activity);
        IBannerEvent banner = new FacebookBannerAd(container, placement, "fb_banner", bannerListener);
        banner.loadAndShow(activity, 320, 100);
        idle();
        View view = container.getChildAt(0);
        // Both specs are 0, which is UNSPECIFIED, so the measured height is the one the view asks
        // for.
        view.measure(0, 0);
        assertEquals(Math.round(90 * activity.getResources().getDisplayMetrics().density), view.getMeasuredHeight());
        view.performClick();
        banner.destroy();
        // A null container and an empty id each fail, giving "failed 2011" and then "failed 2001"
        // in call order.
        new FacebookBannerAd(null, placement, "fb_banner", bannerListener).loadAndShow(activity, 320, 50);
        new FacebookBannerAd(new FrameLayout(activity), placement, "", bannerListener).loadAndShow(activity, 320, 50);
        idle();
        assertEquals("ready clicked failed 2011 failed 2001", events());
    }

    @Test
    public void mopubNativeAdTakesTheClicksOfTheAdsViews() {
        NativeAdView adView = new NativeAdView(activity);
        TextView title = new TextView(activity);
        MediaView media = new MediaView(activity);
        adView.addView(title);
        adView.addView(media);
        adView.setTitleView(title);
        adView.setMediaView(media);
        NativeAd nativeAd = new NativeAd();
        // An AdData with both arguments null.
        INativeViewEvent renderer = new NativeAdRenderer(activity, new AdData(null, null), nativeAd);
        renderer.registerView(adView);
        // registered again, the view keeps one hidden click button
        renderer.registerView(adView);
        title.performClick();
        media.performClick();
        // One click from the title and one from the media view make 2.
        assertEquals(2, nativeAd.getClickCount());
        assertSame(adView, nativeAd.getRenderedView());
        // Counts children carrying AdData.clickButtonId; exactly one means the second registerView
        // did not add another.
        int buttons = 0;
        for (int i = 0; i < adView.getChildCount(); i++) {
            buttons += adView.getChildAt(i).getId() == AdData.clickButtonId ? 1 : 0;
        }
        assertEquals(1, buttons);
    }

    @Test
    public void startUpStartsEachNetworkWithItsKey() throws Exception {
        // Tapjoy, Unity and the Vungle flag are reset so that every init below has to start its
        // network again.
        Tapjoy.reset();
        UnityAds.reset();
        VungleInitializer.initialized = false;
        SharedPreferences counts = activity.getSharedPreferences("c_cache", Context.MODE_PRIVATE);
        // commit() writes synchronously, so this earlier day's count key is present before the
        // clean-up can start.
        counts.edit().putString("20000101_p_c", "{}").commit();

        AppLovinAdapter.init(activity, config);
        TapjoyAdapter.init(activity, config);
        UnityAdsAdapter.init(activity, config);
        VungleInitializer.init(activity, config);
        new ExtraEventInitializer().init(activity);
        idle();

        assertTrue(Tapjoy.isLimitedConnected());
        assertTrue(UnityAds.isInitialized());
        assertTrue(VungleInitializer.initialized);
        // AppLovin's start-up preloaded an interstitial for this zone.
        assertNotNull(AppLovinAdapter.dequeueAd("interstitial_zone"));
        // the rewarded zone's ad preloaded at start-up is ready for the first load
        new AppLovinRewardAdapter(config.getPlacementConfig("video_1"), "rewarded_zone", true, callback).loadAd(activity);
        assertEquals("loaded", events());
        assertSame(activity.getApplication(), AdFactory.getApplication());
        // the hourly clean-up of earlier days' impression counts runs first after a second
        for (int i = 0; i < 150 && counts.contains("20000101_p_c"); i++) {
            Thread.sleep(20);
        }
        assertFalse(counts.contains("20000101_p_c"));
    }
}
