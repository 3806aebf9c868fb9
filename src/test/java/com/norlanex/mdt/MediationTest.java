package com.norlanex.mdt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlanex.mdt.banner.BannerAd;
import com.norlanex.mdt.banner.BannerAdListener;
import com.norlanex.mdt.core.SdkInitializer;
import com.norlanex.mdt.interactive.InteractiveAd;
import com.norlanex.mdt.interactive.InteractiveAdListener;
import com.norlanex.mdt.interstitial.InterstitialAd;
import com.norlanex.mdt.interstitial.InterstitialAdListener;
import com.norlanex.mdt.nativead.AdInfo;
import com.norlanex.mdt.nativead.NativeAd;
import com.norlanex.mdt.nativead.NativeAdListener;
import com.norlanex.mdt.nativead.NativeAdView;
import com.norlanex.mdt.video.VideoAd;
import com.norlanex.mdt.video.VideoAdListener;
import com.watermark.camera.aa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.ads.AdScreen;
import stubs.mediation.StandInNetwork;
import stubs.server.StandInServer;

/**
 * The mediation SDK's jobs through its public classes, as the app's ad screens call them, against
 * the config server and ad network stand-ins (stubs/robolectric/stubs/server/mdt.json has the
 * placements; its timeout is 3 s, its video load timeout 5 s).
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {

    /**
     * Started again before every test by initOnce. Load reports are read from it by reported.
     */
    private StandInServer server;
    private Activity activity;

    /** What a listener heard, in order. */
    static class Heard implements Callback, BannerAdListener, NativeAdListener, InterstitialAdListener,
            InteractiveAdListener, VideoAdListener {
        final List<String> events = new ArrayList<>();
        View view;
        AdInfo info;

        @Override public void onSuccess() { events.add("init"); }
        @Override public void onError(String error) { events.add("init error " + error); }
        @Override public void onAdReady() { events.add("ready"); }
        @Override public void onAdReady(View view) { this.view = view; events.add("ready"); }
        @Override public void onAdReady(AdInfo info) { this.info = info; events.add("ready"); }
        @Override public void onAdFailed(String error) { events.add("failed " + error); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        /**
         * The flag tells a close after a full video ("closed true") from an early one.
         */
        @Override public void onAdClosed(boolean completed) { events.add("closed " + completed); }
        @Override public void onAdRewarded() { events.add("rewarded"); }
    }

    /** Inits the SDK once per run, as the app does, and lets the preloads of its video and interactive placements end. */
    @Before
    public void initOnce() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Init and the preloads it waits for have already run, so the slow delay and the waiting
        // below are skipped.
        if (SdkInitializer.isInitialized()) return;
        // The race placement's first instance does not answer within the video load timeout.
        StandInNetwork.setDelay("video-slow", 3600000);
        final Heard heard = new Heard();
        SdkInitializer.init(activity, activity.getString(R.string.mdt_app_key), heard);
        // Waits for the init callback and for the named report codes of placement 1011 instance 24
        // and of placements 1004, 1005 and 1006 instance 0.
        idleUntil(() -> heard.events.contains("init") && reported("1011", 24, "2")
                && reported("1004", 0, "4") && reported("1005", 0, "4") && reported("1006", 0, "4"));
        // Moves the clock by the 5 s video load timeout, so the racing preload of 1011 ends before
        // its instance-0 report is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> reported("1011", 0, "4"));
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    private void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms is about 10 s of wall time. Each sleep gives the background
        // threads time to answer, and each idle runs what they posted. A timeout returns silently
        // and leaves the asserts to fail.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the server has the load report of the code for the placement and instance. */
    private boolean reported(String placementId, int instanceId, String code) {
        for (String report : server.received("/mdt/load")) {
            // The ampersands anchor the ids: "&pid=1011&iid=24&" does not match a report for pid
            // 101 or iid 2, and the code must end the report.
            if (report.contains("&pid=" + placementId + "&iid=" + instanceId + "&") && report.endsWith("&code=" + code)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initSucceedsAndRefusesAnEmptyAppKey() throws Exception {
        Heard heard = new Heard();
        SdkInitializer.init(activity, activity.getString(R.string.mdt_app_key), heard);
        idleUntil(() -> !heard.events.isEmpty());
        Heard empty = new Heard();
        // An empty app key must be refused with its own error, even though the SDK is already
        // initialized.
        SdkInitializer.init(activity, "", empty);
        idleUntil(() -> !empty.events.isEmpty());
        assertEquals(asList("init"), heard.events);
        assertEquals(asList("init error AppKey is empty"), empty.events);
        assertTrue(SdkInitializer.isInitialized());
    }

    @Test
    public void bannerLoadsAndReportsItsClick() throws Exception {
        Heard heard = new Heard();
        new BannerAd(activity, "1001", heard).loadAd();
        idleUntil(() -> heard.view != null);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The view is attached to a content view before the click is performed.
        container.addView(heard.view);
        heard.view.performClick();
        assertEquals(asList("ready", "clicked"), heard.events);
    }

    @Test
    public void interstitialLoadsShowsAndReportsClickAndClose() throws Exception {
        Heard heard = new Heard();
        InterstitialAd ad = new InterstitialAd(activity, "1003", heard);
        ad.loadAd();
        idleUntil(() -> ad.isAdReady());
        // show is called only after isAdReady. Idling then lets the ad screen open before AdScreen
        // clicks and dismisses it.
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        AdScreen.click();
        AdScreen.dismiss();
        assertEquals(asList("ready", "clicked", "closed"), heard.events);
        // The reports arrive asynchronously, so they are polled first. The assert then makes a
        // timeout fail.
        Callable<Boolean> reports = () -> reported("1003", 13, "1") && reported("1003", 13, "2") && reported("1003", 0, "4");
        idleUntil(reports);
        assertTrue(reports.call());
    }

    @Test
    public void nativeLoadsItsTextsAndReportsAClickOnTheRegisteredView() throws Exception {
        Heard heard = new Heard();
        NativeAd ad = new NativeAd(activity, "1002", heard);
        ad.loadAd();
        idleUntil(() -> heard.info != null);
        NativeAdView view = new NativeAdView(activity);
        TextView action = new TextView(activity);
        action.setText(heard.info.getCallToActionText());
        view.addView(action);
        // The call-to-action view is set before registerNativeAdView, and the asserts expect a
        // click on it to reach the listener.
        view.setCallToActionView(action);
        ad.registerNativeAdView(view);
        action.performClick();
        assertEquals("Title native-1", heard.info.getTitle());
        assertEquals(asList("ready", "clicked"), heard.events);
    }

    @Test
    public void interactiveShowsWithItsCompanionVideoAndReportsClose() throws Exception {
        Heard heard = new Heard();
        InteractiveAd ad = new InteractiveAd(activity, "1004", heard);
        ad.loadAd();
        idleUntil(() -> ad.isReady());
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The first broadcast sent is read before dismissing. It must be VIDEO_READY with isReady
        // true.
        Intent videoReady = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        AdScreen.dismiss();
        assertEquals(asList("ready", "closed"), heard.events);
        assertEquals("android.intent.action.VIDEO_READY", videoReady.getAction());
        assertTrue(videoReady.getBooleanExtra("isReady", false));
    }

    @Test
    public void videoShowsAndReportsClickRewardAndClose() throws Exception {
        Heard heard = new Heard();
        VideoAd ad = new VideoAd(activity, "1005", heard);
        ad.loadAd();
        idleUntil(() -> ad.isReady());
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        AdScreen.click();
        // Watching to the end must give "rewarded" before "closed true".
        AdScreen.watchToEnd();
        AdScreen.dismiss();
        assertEquals(asList("ready", "clicked", "rewarded", "closed true"), heard.events);
    }

    @Test
    public void failingFirstInstanceHandsOnToTheNextWithItsOwnTimeout() throws Exception {
        // Each answer takes 2 s: the first fails at 2 s, the second fills at 4 s, past the first's 3 s.
        StandInNetwork.setDelay("unset-1", 2000);
        StandInNetwork.setDelay("interstitial-2", 2000);
        Heard heard = new Heard();
        new InterstitialAd(activity, "1007", heard).loadAd();
        // After instance 17's report, the clock moves 5 s, past the first instance's 3 s timeout.
        // Only "ready" must be heard, with no late "failed Timeout".
        idleUntil(() -> reported("1007", 17, "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(asList("ready"), heard.events);
    }

    @Test
    public void instanceThatDoesNotAnswerInTimeFailsTheLoad() throws Exception {
        // 4000 ms is past the placement's 3 s timeout, so moving the clock 3 s must end the load
        // with "failed Timeout".
        StandInNetwork.setDelay("interstitial-slow", 4000);
        Heard heard = new Heard();
        new InterstitialAd(activity, "1008", heard).loadAd();
        idleUntil(() -> reported("1008", 19, "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(asList("failed Timeout"), heard.events);
    }

    @Test
    public void placementWhoseInstancesAllFailReportsTheLastError() throws Exception {
        Heard heard = new Heard();
        new InterstitialAd(activity, "1010", heard).loadAd();
        idleUntil(() -> !heard.events.isEmpty());
        // Only the error of the last instance tried reaches the listener.
        assertEquals(asList("failed 9: unknown ad unit unset-3"), heard.events);
    }

    @Test
    public void cappedPlacementIsNotLoadedAgain() throws Exception {
        Heard heard = new Heard();
        InterstitialAd ad = new InterstitialAd(activity, "1009", heard);
        ad.loadAd();
        idleUntil(() -> ad.isAdReady());
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();
        AdScreen.dismiss();
        Heard again = new Heard();
        // No looper runs between this loadAd and the assert, so the capped placement's "No Fill"
        // must be heard during loadAd.
        new InterstitialAd(activity, "1009", again).loadAd();
        assertEquals(asList("failed No Fill"), again.events);
    }

    @Test
    public void videoRaceLoadsInParallelAndTakesTheReadyInstanceAtTheLoadTimeout() {
        // At init the preload raced both instances: the first did not answer within the load
        // timeout, so the second was taken then.
        Heard heard = new Heard();
        // No idling follows loadAd either, so "ready" must come from the ad that the preload
        // already raced.
        new VideoAd(activity, "1011", heard).loadAd();
        assertEquals(asList("ready"), heard.events);
        // Both instances must report code 1, and instance 23 must never report code 2.
        assertTrue(reported("1011", 23, "1") && reported("1011", 24, "1"));
        assertFalse(reported("1011", 23, "2"));
    }
}
