/*
 * Exercises the adt ads from end to end against StandInServer: campaign requests, cached files,
 * and each ad format's screen, with impressions and clicks checked by what the server received.
 * The network work runs off the main thread, so idleUntil polls a condition while running the main
 * looper. Heard implements every listener and callback interface and records each call as a short
 * string, so a single list gives the order of everything heard. Screens opened through
 * startActivity are rebuilt from the next started intent by screen().
 */
package com.pelderix.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.sdk.ad.AdtAdMarketView;
import com.norlanex.mdt.sdk.ad.bannerad.BannerAdListener;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveActivity;
import com.norlanex.mdt.sdk.ad.interstitialAd.InterstitialActivity;
import com.norlanex.mdt.sdk.ad.videoad.VideoActivity;
import com.norlanex.mdt.sdk.shell.AdConfigHelper;
import com.norlanex.mdt.sdk.util.DeviceStatus;
import com.norlanex.mdt.sdk.util.FileUtil;
import com.watermark.camera.aa.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import stubs.gms.AdvertisingIdService;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdtAdsTest {

    /**
     * Base URL of the files the StandInServer serves; requests for them are counted under
     * "/adt/files/".
     */
    static final String FILES = "http://sdk.adt.example/adt/files/";

    private StandInServer server;
    private Application app;
    private final Heard heard = new Heard();

    @Before
    public void setUp() throws Exception {
        // Started for each test; tests that count requests take their counts first, so requests
        // sent earlier do not matter.
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Whether something the server was sent at path holds text. */
    private boolean got(String path, String text) {
        for (String sent : server.received(path)) {
            if (sent.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private AdPlacement placement(String id) {
        return AdConfigHelper.getShellConfig(app).getPlacementConfig(id);
    }

    /** The impression (display URL, "/at/impr") and the click ("/at/click", the click URL opened). */
    private void assertReported(String campaign, String placement) throws Exception {
        idleUntil(() -> got("/adt/disp", "cid=" + campaign) && got("/at/impr", "\"pid\":\"" + placement + "\"")
                && got("/at/click", "\"ad_id\":\"" + campaign + "\""));
        // This takes the next started intent, so it has to be the click's and not a screen's.
        assertEquals("http://tk.adt.example/adt/click?cid=" + campaign, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The screen the last startActivity opened. */
    private <T extends Activity> T screen(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void campaignLoadsForAPlacement() throws Exception {
        // The width is sent in the request as the string "300".
        AdConfig config = new AdConfig();
        config.setPlacementId("banner_1");
        config.setWidth(300);
        PlacementLoader.getInstance().loadCampaign(app, config, heard);
        idleUntil(() -> !heard.isEmpty());
        assertEquals("[campaign b1]", heard.toString());
        List<String> sent = server.received("/cl");
        // The last "/cl" request, since requests from earlier tests may also be listed.
        JSONObject request = new JSONObject(sent.get(sent.size() - 1));
        assertEquals("banner_1", request.getString("pid"));
        assertEquals("300", request.getString("width"));

        // After the campaign loads the placement's sequence is "0", "2"; notifyLoad then has to
        // send "7" as mapp to "/lr".
        assertArrayEquals(new String[]{"0", "2"}, PlacementLoader.getInstance().fetchSequence(app, config));
        PlacementLoader.getInstance().notifyLoad(app, config, "7", "2");
        idleUntil(() -> got("/lr", "\"mapp\":\"7\""));
    }

    @Test
    public void filesDownloadOnceAndAreFoundUnderBothNamesAndFailuresReachTheirTask() throws Exception {
        String preloaded = FILES + "end.png";
        String loaded = FILES + "inter.png";
        // Counted before the downloads so that later requests can be compared as a difference.
        int before = server.received("/adt/files/end.png").size() + server.received("/adt/files/inter.png").size();
        // A preload of one file and a cache load of another, at the same time; the preloaded copy
        // is stored under a name ending in "-preload".
        ResourceDownloader.download(app, Arrays.asList(preloaded));
        CacheLoader.getInstance().load(app, loaded, heard);
        idleUntil(() -> FileUtil.getCacheFile(app, preloaded) != null && heard.contains("bytes 74"));
        assertTrue(FileUtil.getCacheFile(app, preloaded).getName().endsWith("-preload"));

        // each is found again, under either name, and fetched no more
        CacheLoader.getInstance().load(app, preloaded, heard);
        Heard first = new Heard();
        ResourceDownloader.download(app, "files", Arrays.asList(preloaded, loaded), first);
        idleUntil(() -> first.contains("done true"));
        // Exactly two fetches for both files in all, one each, whatever the number of loads and
        // downloads.
        assertEquals(before + 2, server.received("/adt/files/end.png").size() + server.received("/adt/files/inter.png").size());

        // a failed download reaches the task that asks now
        ResourceDownloader.download(app, "files", Arrays.asList(FILES + "missing.png"), heard);
        idleUntil(() -> heard.contains("done false"));
        assertEquals("[done true]", first.toString());
        assertEquals("[bytes 74, bytes 74, done false]", heard.toString());
    }

    @Test
    public void interstitialShowsItsCampaignAndReportsImpressionClickAndClose() throws Exception {
        // Loads from the StandInServer and waits for readiness before showing, since show opens
        // the screen from the loaded campaign.
        InterstitialLoader ad = new InterstitialLoader(placement("interstitial_1"), heard);
        ad.load(app);
        idleUntil(ad::isReady);
        ad.show(app);
        InterstitialActivity screen = screen(InterstitialActivity.class);
        ImageView image = screen.findViewById(R.id.adt_image);
        assertNotNull(image.getDrawable());
        ViewGroup root = screen.findViewById(R.id.adt_root);
        // The last child of the root is the market view, so it is drawn above the image.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdtAdMarketView);

        image.performClick();
        assertReported("i1", "interstitial_1");
        screen.findViewById(R.id.adt_close).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("[loaded, clicked, closed]", heard.toString());
    }

    @Test
    public void videoPlaysItsPreloadedCampaignAndReportsItsReward() throws Exception {
        // Counted before the preload so the checks below show that the load reused the preloaded
        // campaign and video.
        int campaigns = server.received("/cl").size();
        int videos = server.received("/adt/files/ad.mp4").size();
        VideoAdLoader.getInstance().preloadCampaigns(app);
        idleUntil(() -> FileUtil.getCacheFile(app, FILES + "ad.mp4") != null
                && FileUtil.getCacheFile(app, FILES + "end.png") != null && FileUtil.getCacheFile(app, FILES + "icon.png") != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdHandler ad = new VideoAdHandler(placement("video_1"), true, heard);
        ad.loadAd(activity);
        idleUntil(() -> ad.isReady("video_1"));
        // One more campaign request and one more video fetch in all: the preload's, with none from
        // loadAd.
        assertEquals(campaigns + 1, server.received("/cl").size());
        assertEquals(videos + 1, server.received("/adt/files/ad.mp4").size());
        ad.showAd(activity);
        // Showing uses up the loaded ad, so it is no longer ready.
        assertFalse(ad.isReady("video_1"));

        VideoActivity screen = screen(VideoActivity.class);
        VideoView video = screen.findViewById(R.id.adt_video);
        assertEquals(FileUtil.getCacheFile(app, FILES + "ad.mp4").getPath(), shadowOf(video).getVideoPath());
        assertEquals("video_1", Danmaku.getShownPlacementId());
        // Completion is reported first; the click, close and "closed true" follow.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        video.performClick();
        assertReported("v1", "video_1");
        screen.findViewById(R.id.adt_close).performClick();
        idleUntil(() -> heard.contains("closed true"));
        assertEquals("[loaded, clicked, closed true]", heard.toString());
        assertNull(Danmaku.getShownPlacementId());
        // The close also reports a "/vpc" record whose content is "sc-v1".
        assertTrue(got("/vpc", "\"content\":\"sc-v1\""));
        // Tracking arrives as query strings for start, complete and click, and may follow the
        // close, so it is awaited.
        idleUntil(() -> server.received("/videotr").containsAll(Arrays.asList(
                "cid=v1&event=start", "cid=v1&event=complete", "cid=v1&event=click")));
    }

    @Test
    public void interactiveShowsItsPageAndReportsImpressionAndClick() throws Exception {
        // The page is loaded from the cached game.html as a file URI, and a link to the click URL
        // counts as the ad's click.
        AdtInteractiveAd ad = new AdtInteractiveAd(placement("interactive_1"), heard);
        ad.load(app);
        idleUntil(ad::isReady);
        ad.show(app);
        InteractiveActivity screen = screen(InteractiveActivity.class);
        WebView web = screen.findViewById(R.id.adt_web);
        assertEquals(Uri.fromFile(FileUtil.getCacheFile(app, FILES + "game.html")).toString(), shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://tk.adt.example/adt/click?cid=g1");
        assertReported("g1", "interactive_1");
        screen.findViewById(R.id.adt_close).performClick();
        assertTrue(screen.isFinishing());
        // Only "loaded": the interactive ad sent no clicked or closed callback to heard.
        assertEquals("[loaded]", heard.toString());
    }

    @Test
    public void bannerShowsItsCampaignAtItsSizeAndReportsImpressionAndClick() throws Exception {
        // Request 320 by 50; the request has to carry width 320.
        RelativeLayout container = new RelativeLayout(app);
        new AdtBannerView(container, placement("banner_1"), heard).loadAndShow(app, 320, 50);
        idleUntil(() -> heard.contains("ready"));
        assertTrue(got("/cl", "\"width\":\"320\""));
        ImageView image = (ImageView) container.getChildAt(0);
        // The image is as high as the screen width times 50 / 320 in integer arithmetic; a width
        // of 1080 gives 54000 / 320 = 168.
        assertEquals(DeviceStatus.getDisplayMetrics(app).widthPixels * 50 / 320, image.getLayoutParams().height);
        assertTrue(container.getChildAt(1) instanceof AdtAdMarketView);

        image.performClick();
        assertReported("b1", "banner_1");
        assertEquals("[ready, clicked]", heard.toString());
        // The banner's load is then reported to "/lr" with mapp "0".
        idleUntil(() -> got("/lr", "\"mapp\":\"0\""));
    }

    @Test
    public void advertisingIdClientReturnsTheServiceId() throws Exception {
        // The Play Store package is installed and the advertising id service is bound to
        // AdvertisingIdService, so the client can connect.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        AdvertisingIdService service = new AdvertisingIdService();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
        // The fetch runs on its own thread while idleUntil runs the main looper for the binding
        // callbacks.
        FutureTask<AdvertisingIdInfo> fetch = new FutureTask<>(() -> AdvertisingIdClient.getAdvertisingIdInfo(app));
        new Thread(fetch).start();
        idleUntil(fetch::isDone);
        assertEquals(service.getId(), fetch.get().getAdvertisingId());
        // the main thread would wait for its own callback
        assertNull(AdvertisingIdClient.getAdvertisingIdInfo(app));
    }

    /** Hears every kind of adt ad and load, writing down what it is told. */
    static class Heard extends CopyOnWriteArrayList<String> implements InterstitialListener, AdCallback, AdSlot,
            BannerAdListener, LoadListener, CacheLoadCallback, ResTask {

        /**
         * Both ids are "test", for the interfaces that ask for one.
         */
        public String getListenerId() {
            return "test";
        }

        public String getId() {
            return "test";
        }

        public void onAdLoaded(InterstitialAdBase ad) {
            add("loaded");
        }

        public void onAdFailed(InterstitialAdBase ad, String error) {
            add("failed " + error);
        }

        public void onAdClicked(InterstitialAdBase ad) {
            add("clicked");
        }

        public void onAdClosed() {
            add("closed");
        }

        public void onAdLoaded(Context context, AdNetworkBase ad, String id) {
            add("loaded");
        }

        public void onAdFailed(Context context, AdNetworkBase ad, String error, String id) {
            add("failed " + error);
        }

        public void onAdClicked(Context context, AdNetworkBase ad, String id) {
            add("clicked");
        }

        public void onAdClosed(Context context, String id, boolean rewarded) {
            add("closed " + rewarded);
        }

        public void onAdLoaded(AdBase ad) {
            add("loaded");
        }

        public void onAdFailed(AdBase ad, String error) {
            add("failed " + error);
        }

        public void onADReady() {
            add("ready");
        }

        public void onADFail(String error) {
            add("failed " + error);
        }

        public void onADClick() {
            add("clicked");
        }

        public void onLoaded(Campaign campaign) {
            add("campaign " + campaign.getId());
        }

        public void onLoadFailed(String error) {
            add("failed " + error);
        }

        public void onLoaded(byte[] bytes) {
            add("bytes " + bytes.length);
        }

        public void onFailed(String error) {
            add("failed " + error);
        }

        public void onDone(boolean success) {
            add("done " + success);
        }

        /**
         * onError writes "error " and not "failed ", so its calls can be told apart from the other
         * failures.
         */
        public void onError(String error) {
            add("error " + error);
        }
    }
}
