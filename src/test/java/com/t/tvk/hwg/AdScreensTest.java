/*
 * Drives the app's ad screens and views under Robolectric: the exit screen the camera opens on
 * back, the lucky draw and its shortcut, the delay and demo screens, and the banner, splash and
 * shine views. Each test sets its ad plan by writing a JSON object into AdManager's private plans
 * field, and the @After method sets it back to null. newProcess() clears the singletons and flags
 * so that the app and SDK look newly started, and startSdk() initialises AdManager against the
 * StandInServer. The SDK loads off the main thread, so await polls for up to 5 s while running the
 * main looper.
 */
package com.t.tvk.hwg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlanex.mdt.ads.PrefsStore;
import com.norlanex.mdt.core.MediationInitializer;
import com.norlanex.mdt.video.VideoAd;
import com.t.tvk.hwg.Delay.TSDelayActivity;
import com.t.tvk.hwg.Views.TSADTextView;
import com.t.tvk.hwg.Views.TSBannerAdViewEx;
import com.t.tvk.hwg.Views.TSNativeActivity;
import com.t.tvk.hwg.Views.TSSplashNativeAdView;
import com.t.tvk.hwg.ads.ExitAdLoader;
import com.t.tvk.hwg.promo.ResUtil;
import com.zy.watermark.camera.app.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.ads.AdScreen;
import stubs.server.StandInServer;

/**
 * The exit screen from the camera's back key, the lucky draw, the delay and demo screens, and the
 * banner, splash and shine views.
 */
@RunWith(RobolectricTestRunner.class)
// The camera tests' sandbox and qualifiers: the mediation SDK these screens start is then apart
// from MediationTest's, whose first start it times.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdScreensTest {

    /**
     * A plain resumed activity used as the context and as the window that banner and splash views
     * are put in.
     */
    Activity host;

    @Before
    public void open() {
        // Clears any ad left showing by an earlier test, so the AdScreen.isShowing checks start
        // from false.
        AdScreen.dismiss();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void shippedPlans() {
        // Sets the plans back to null after every test, so no plan set by a test stays in use.
        ReflectionHelpers.setField(AdManager.getInstance(), "plans", null);
    }

    @Test
    public void backOnTheCameraOpensTheExitScreenWithItsAdWhoseExitLeavesTheApp() throws Exception {
        // With ready false, the camera's start has to preload the exit ad again before await sees
        // it ready.
        ReflectionHelpers.setStaticField(ExitAdLoader.class, "ready", false);
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(ExitAdLoader::isReady);
        // back returns to the camera
        TSExitActivity exit = exitScreen(camera);
        back(exit);
        assertTrue(exit.isFinishing());
        // The exit screen's result is handed to the camera by hand; after back it must not finish
        // the camera.
        shadowOf(camera).receiveResult(new Intent(camera, TSExitActivity.class), shadowOf(exit).getResultCode(), null);
        assertFalse(camera.isFinishing());

        exit = exitScreen(camera);
        // the preloaded ad of the shipped plan's first item
        assertEquals(View.GONE, view(exit, "cdts_exit_default_re").getVisibility());
        assertEquals("Advertiser of fb_exit", text(exit, "cdts_exit_ad_title"));
        view(exit, "cdts_exit_ad_exit").performClick();
        assertTrue(exit.isFinishing());
        // The ad's exit button ends with result 9, and the camera finishes when it receives it.
        assertEquals(9, shadowOf(exit).getResultCode());
        shadowOf(camera).receiveResult(new Intent(camera, TSExitActivity.class), 9, null);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aNewProcesssCameraStartsTheSdkBeforeItsExitPreloadReachesAdtiming() throws Exception {
        // newProcess comes before plan: plan writes into the AdManager that getInstance creates,
        // which would be the discarded one if the order were reversed.
        newProcess();
        StandInServer.start();
        // Facebook and AdMob have empty ids and fail, so the exit preload can only be filled by
        // adtiming, which needs the SDK the camera starts.
        plan("{exit:{enabled:true,groups:[[{platform:'facebook',id:''},{platform:'admob',id:''},"
                + "{platform:'adtiming',id:'1002'}]]}}");
        MainActivity camera = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(ExitAdLoader::isReady);
        TSExitActivity exit = exitScreen(camera);
        assertEquals("Title native-1", text(exit, "cdts_exit_ad_title"));
        assertEquals(View.VISIBLE, view(exit, "cdts_exit_ad_adt_iconview").getVisibility());
    }

    @Test
    public void thePreloadKeepsAnAdmobAdAndMovesPastFailuresAsTheScreenDoes() throws Exception {
        // AdMob succeeds first here and getAdType reports 1; in the next plan AdMob's empty id
        // fails, Facebook fills it, and getAdType reports 0.
        plan("{exit:{enabled:true,groups:[[{platform:'admob',id:'admob_exit'},{platform:'facebook',id:'fb_exit'}]]}}");
        ExitAdLoader.init(host);
        idle();
        assertEquals(1, ExitAdLoader.getAdType());
        assertEquals("Headline of admob_exit", text(exitScreen(null), "cdts_exit_ad_title"));

        plan("{exit:{enabled:true,groups:[[{platform:'admob',id:''},{platform:'facebook',id:'fb_next'}]]}}");
        ExitAdLoader.init(host);
        idle();
        assertEquals(0, ExitAdLoader.getAdType());
        assertEquals("Advertiser of fb_next", ExitAdLoader.getFacebookAd().getAdvertiserName());

        // with nothing preloaded the screen walks the plan itself, to adtiming
        startSdk();
        plan("{exit:{enabled:true,groups:[[{platform:'facebook',id:''},{platform:'admob',id:''},"
                + "{platform:'adtiming',id:'1002'}]]}}");
        // Nothing is marked preloaded, so the exit screen loads by walking the plan itself.
        ReflectionHelpers.setStaticField(ExitAdLoader.class, "ready", false);
        TSExitActivity exit = exitScreen(null);
        // The icon view appears only after the adtiming ad arrives, so view returns null until
        // then.
        await(() -> view(exit, "cdts_exit_ad_adt_iconview") != null);
        assertEquals("Title native-1", text(exit, "cdts_exit_ad_title"));
        assertEquals(View.VISIBLE, view(exit, "cdts_exit_ad_adt_iconview").getVisibility());
    }

    @Test
    public void theLuckyDrawPinsItsShortcutAndShowsTheInteractiveAd() throws Exception {
        startSdk();
        // The isLuckDraw extra makes the exit screen open a dialog whose background click pins the
        // shortcut and shows the ad.
        Intent intent = new Intent(host, TSExitActivity.class).putExtra("isLuckDraw", true);
        TSExitActivity exit = Robolectric.buildActivity(TSExitActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getViewId(exit, "cdts_lucky_bg")).performClick();
        List<ShortcutInfo> pinned = exit.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("Lucky draw", pinned.get(0).getShortLabel().toString());
        await(AdScreen::isShowing);
        assertTrue(exit.isFinishing());
        AdScreen.dismiss();

        // the shortcut opens in a new process
        newProcess();
        TSLuckyDrawActivity shortcut = Robolectric.buildActivity(TSLuckyDrawActivity.class, pinned.get(0).getIntent()).setup().get();
        await(AdScreen::isShowing);
        assertTrue(shortcut.isFinishing());
    }

    @Test
    public void theDelayScreenIgnoresBackAndClosesAfterItsSeconds() throws Exception {
        // With a delay of 2 s, 1900 ms is not yet enough and 2100 ms is, and back changes nothing.
        plan("{delay_time:2}");
        TSDelayActivity delay = Robolectric.buildActivity(TSDelayActivity.class).setup().get();
        back(delay);
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(delay.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(delay.isFinishing());
    }

    @Test
    public void theDemoScreensButtonsOpenWhatTheySay() {
        TSMainActivity3 demo = Robolectric.buildActivity(TSMainActivity3.class).setup().get();
        idle();
        // its start shows the interstitial plan's popup, and once that is closed so does its first button
        closePopup(started(demo));
        view(demo, "button_showad").performClick();
        idle();
        closePopup(started(demo));
        view(demo, "button_show_interstitial_ad").performClick();
        idle();
        assertTrue(AdScreen.isShowing());

        view(demo, "button_show_pause_ad").performClick();
        String url = shadowOf(page(started(demo)).webView).getLastLoadedUrl();
        // The forward URL must have its {click_id} placeholder filled in.
        assertTrue(url, url.startsWith("https://s.forward.example/forward?click_id=") && !url.contains("{click_id}"));
        view(demo, "button_show_pop_ad").performClick();
        assertEquals("about:blank", shadowOf(page(started(demo)).webView).getLastLoadedUrl());

        TSMainActivity2 test = Robolectric.buildActivity(TSMainActivity2.class).setup().get();
        // performClick returns true only when the button has a click listener.
        assertTrue(view(test, "cdts_test_button").performClick());
    }

    @Test
    public void theDemoScreenPreloadsItsVideoWhileItsOwnStartIsUnderWay() throws Exception {
        newProcess();
        StandInServer.start();
        // Only an adtiming video is planned, so the video ad has to be loaded through the SDK the
        // demo screen starts.
        plan("{video:{enabled:true,groups:[[{platform:'adtiming',id:'1005'}]]}}");
        Robolectric.buildActivity(TSMainActivity3.class).setup();
        await(() -> {
            // AdManager's private videoAd field stays null until the preload begins.
            VideoAd video = ReflectionHelpers.getField(AdManager.getInstance(), "videoAd");
            return video != null && video.isReady();
        });
    }

    @Test
    public void theBannerMovesPastFailuresToACentredAdtimingBanner() throws Exception {
        startSdk();
        // Facebook's empty id fails, so the container ends up holding AdMob's AdView.
        plan("{banner:{enabled:true,groups:[[{platform:'facebook',id:''},{platform:'admob',id:'admob_banner'}]]}}");
        FrameLayout container = banner();
        idle();
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // AdMob fails here, and the adtiming banner has to be centred in its container.
        plan("{banner:{enabled:true,groups:[[{platform:'admob',id:''},{platform:'adtiming',id:'1001'}]]}}");
        FrameLayout adt = banner();
        await(() -> adt.getChildCount() == 1);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) adt.getChildAt(0).getLayoutParams()).gravity);

        // off the window, a banner waiting for its plan retries no more
        plan("{}");
        View waiting = (View) banner().getParent();
        host.setContentView(new View(host));
        assertFalse(ReflectionHelpers.<Handler>getField(waiting, "retryHandler").hasMessages(0));
    }

    @Test
    public void theSplashShowsItsAdAndTellsItsHostMovingPastFailures() throws Exception {
        // One counter shared by the splashes below, so each must raise it by exactly one: 1, then
        // 2, then 3.
        int[] ready = {0};
        plan("{splash:{enabled:true,groups:[[{platform:'facebook',id:''},{platform:'admob',id:'admob_splash'}]]}}");
        TSSplashNativeAdView splash = splash(ready);
        assertEquals(1, ready[0]);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals("Headline of admob_splash", text(splash, "cdts_splash_ad_title"));

        // CTA only: the title takes no clicks
        plan("{splash:{enabled:true,only_cta_clickable:true,groups:[[{platform:'facebook',id:'fb_splash'}]]}}");
        splash = splash(ready);
        assertEquals(2, ready[0]);
        assertFalse(view(splash, "cdts_splash_ad_title").hasOnClickListeners());
        assertTrue(view(splash, "cdts_splash_ad_open").hasOnClickListeners());

        startSdk();
        // The adtiming splash shows its own icon view and hides the common icon.
        plan("{splash:{enabled:true,groups:[[{platform:'admob',id:''},{platform:'adtiming',id:'1002'}]]}}");
        TSSplashNativeAdView adt = splash(ready);
        await(() -> ready[0] == 3);
        assertEquals("Title native-1", text(adt, "cdts_splash_ad_title"));
        assertEquals(View.VISIBLE, view(adt, "cdts_splash_adt_icon").getVisibility());
        assertEquals(View.GONE, view(adt, "cdts_splash_ad_icon").getVisibility());
    }

    @Test
    public void theShineSweepsAcrossAndAgainAndAResizeLeavesOneSweep() {
        // laid out by hand and stepped with end(): the endless sweep never meets a frame
        TSADTextView shine = new TSADTextView(host);
        shine.layout(0, 0, 300, 60);
        ValueAnimator first = ReflectionHelpers.getField(shine, "shineAnimator");
        assertEquals(2200, first.getStartDelay());
        first.end();
        assertEquals(600f, (float) ReflectionHelpers.getField(shine, "shineOffset"), 0);
        ValueAnimator second = ReflectionHelpers.getField(shine, "shineAnimator");
        assertNotSame(first, second);
        assertTrue(second.isStarted());

        // A new width stops the running sweep and replaces it, so only one animator runs.
        shine.layout(0, 0, 200, 60);
        ValueAnimator third = ReflectionHelpers.getField(shine, "shineAnimator");
        assertFalse(second.isStarted());
        assertNotSame(second, third);

        // off the window the sweep stops; back on it, it sweeps again
        ViewGroup content = host.findViewById(android.R.id.content);
        content.addView(shine);
        content.removeView(shine);
        assertFalse(third.isStarted());
        content.addView(shine);
        assertTrue(((ValueAnimator) ReflectionHelpers.getField(shine, "shineAnimator")).isStarted());
        content.removeView(shine);
    }

    /**
     * With a camera, only the back key's down event is sent and the exit screen is built from the
     * intent started for result; with null, from a plain intent from host.
     */
    private TSExitActivity exitScreen(MainActivity camera) {
        Intent intent = new Intent(host, TSExitActivity.class);
        if (camera != null) {
            camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            intent = shadowOf(camera).getNextStartedActivityForResult().intent;
            assertEquals(TSExitActivity.class.getName(), intent.getComponent().getClassName());
        }
        TSExitActivity exit = Robolectric.buildActivity(TSExitActivity.class, intent).setup().get();
        idle();
        return exit;
    }

    /**
     * Puts a new banner view into host's window and returns its inner frame, where the ad views
     * are added.
     */
    private FrameLayout banner() {
        TSBannerAdViewEx banner = new TSBannerAdViewEx(host, null);
        host.setContentView(banner);
        return banner.findViewById(ResUtil.getViewId(host, "cdts_ad_banner_fl_ex"));
    }

    /**
     * Setting the view as host's content attaches it, and the idle lets a load that needs no
     * network report before the caller checks.
     */
    private TSSplashNativeAdView splash(final int[] ready) {
        TSSplashNativeAdView splash = new TSSplashNativeAdView(host, null);
        splash.setReadyCallback(() -> ready[0]++);
        host.setContentView(splash);
        idle();
        return splash;
    }

    private static void closePopup(Intent intent) {
        assertEquals(TSNativeActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(TSNativeActivity.class, intent).setup().destroy();
    }

    private static WebGameActivity page(Intent intent) {
        assertEquals(WebGameActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
    }

    /**
     * Takes the next started intent off the activity, so each intent is read once, in start order.
     */
    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private void startSdk() throws Exception {
        StandInServer.start();
        // Initialised with host and null, then waited for, since the start finishes off the main
        // thread.
        AdManager.getInstance().init(host, null);
        await(AdManager.getInstance()::isInitialized);
    }

    /** The app's and the SDK's ad state as in a new process: nothing started, loaded or preloaded. */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ExitAdLoader.class, "ready", false);
        // The mediation SDK keeps its own started flag, which is set back to false as well.
        ReflectionHelpers.<AtomicBoolean>getStaticField(MediationInitializer.class, "initialized").set(false);
        PrefsStore.getInstance().put("Config", null);
    }

    /**
     * org.json accepts the unquoted keys and single quotes used in these plans.
     */
    private static void plan(String json) throws Exception {
        ReflectionHelpers.setField(AdManager.getInstance(), "plans", new JSONObject(json));
    }

    /** The view of the id name in the activity's window or under the view. */
    private static View view(Object in, String id) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return root.findViewById(ResUtil.getViewId(root.getContext(), id));
    }

    private static String text(Object in, String id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /**
     * Both the down and up events are sent, since either may be the one a screen reacts to, and
     * the idle runs what they post.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for the SDK's threads and the stand-in server, running the main looper between. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
