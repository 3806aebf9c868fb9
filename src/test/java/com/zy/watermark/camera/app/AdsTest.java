/*
 * Tests when the ad layer shows interstitial ads after app actions: a photo shot, a recorded
 * video, gallery deletes and direct AdManager calls. Each test writes an ad plan into AdManager's
 * private plans field. The plan holds groups of platform and id items plus options such as the
 * close delay and the back key's delay and enablement. Actions run on the main looper through
 * click and idle, while ads load on worker threads. So await polls a condition, and popup waits
 * for the started native ad activity and builds it so its views can be read by resource name
 * through ResUtil.
 */
package com.zy.watermark.camera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.t.tvk.hwg.AdManager;
import com.t.tvk.hwg.Views.TSNativeActivity;
import com.t.tvk.hwg.ads.AdsFacade;
import com.t.tvk.hwg.promo.ResUtil;
import com.watermark.camera.aa.R;
import com.zy.camera.watermark.app.business.gallery.GalleryActivity;
import com.zy.camera.watermark.app.business.gallery.GalleryManager;
import com.zy.watermark.camera.app.business.video.MediaFileHelper;
import com.zy.watermark.camera.app.util.AppState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.ads.AdScreen;
import stubs.camera.ShadowJpegCamera;
import stubs.gl.ShadowCurrentEgl;
import stubs.server.StandInServer;

/**
 * The ad that a saved photo, a saved video and a gallery delete show, as the plan names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowJpegCamera.class, ShadowCurrentEgl.class})
public class AdsTest {

    // Built fresh by open() before each test.
    MainActivity activity;

    @Before
    public void open() {
        // The popup and the ad screen outlive a test; the camera statics as PhotoTest sets them.
        AdsFacade.refresh();
        AdScreen.dismiss();
        AppState.cameraReady = false;
        MainActivity.ratioMode = 0;
        MainActivity.captureMode = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No GL thread creates the surface here, so the callback is invoked by hand with null
        // config and GL arguments.
        activity.cameraView.onSurfaceCreated(null, null);
    }

    @After
    public void shippedPlans() {
        // Clearing plans after each test keeps one test's plan from reaching the next.
        ReflectionHelpers.setField(AdManager.getInstance(), "plans", null);
    }

    @Test
    public void aSavedPhotoShowsTheFacebookPopupWithItsCloseDelayAndBackKeyDelay() throws Exception {
        StandInServer server = StandInServer.start();
        // Traced: at first the close view is not clickable and back is ignored. After 1 s it
        // becomes clickable and shows "2", and back is still ignored. After another second back
        // finishes the popup.
        plan("{instl:{enabled:true,close_delay:1000,back_key_delay:2000,back_key_enabled:true,"
                + "groups:[[{platform:'facebook',id:'fb_photo'}]]}}");
        // Shooting a photo triggers the interstitial. popup() then waits for the ad activity that
        // it starts.
        click(R.id.camera_btn);
        TSNativeActivity popup = popup(activity);
        assertEquals("Advertiser of fb_photo", text(popup, "cdts_ad_title"));
        TextView close = popup.findViewById(ResUtil.getViewId(popup, "cdts_ad_close"));
        assertFalse(close.isClickable());
        back(popup);
        assertFalse(popup.isFinishing());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(close.isClickable());
        assertEquals("2", close.getText().toString());
        back(popup);
        assertFalse(popup.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        back(popup);
        assertTrue(popup.isFinishing());
        // the ad layer's events go to the app's event endpoint
        await(() -> server.received("/dot").toString().contains("instl_ad_show"));
    }

    @Test
    public void aSavedVideoShowsTheNextGroupsAdmobPopupWhenTheFirstFails() throws Exception {
        // The first group's only item has an empty id, so it fails and the second group's item
        // supplies the popup.
        plan("{instl:{enabled:true,groups:[[{platform:'facebook',id:''}],[{platform:'admob',id:'admob_video'}]]}}");
        click(R.id.main_video);
        click(R.id.camera_btn);
        // Recording runs on until at least 2000 ms have been recorded before the second tap stops
        // it.
        await(() -> activity.recordedDuration >= 2000);
        click(R.id.camera_btn);
        assertEquals("Headline of admob_video", text(popup(activity), "cdts_ad_title"));
    }

    @Test
    public void galleryDeletesShowTheApplovinInterstitialThenTheAdtimingPopup() throws Exception {
        StandInServer.start();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File photo = new File(MediaFileHelper.getBasePath() + "photo/" + name);
            photo.getParentFile().mkdirs();
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
        }
        // The items are loaded and awaited before opening the gallery, so both photos are in the
        // grid when position 0 is previewed.
        GalleryManager.clearInstance();
        GalleryManager.getInstance().loadMedia();
        await(() -> GalleryManager.getInstance().isLoaded());
        click(R.id.main_album);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.gallery_recyclerview);
        // Opens the preview, so each delete acts on the previewed item.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_adapter_img).performClick();

        // This plan's ad shows as a full-screen AdScreen, not as a started activity, which the
        // null check below confirms.
        plan("{instl:{enabled:true,groups:[[{platform:'applovin',id:''}]]}}");
        delete(gallery);
        assertTrue(AdScreen.isShowing());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        AdScreen.dismiss();

        plan("{instl:{enabled:true,back_key_enabled:false,groups:[[{platform:'adtiming',id:'1002'}]]}}");
        delete(gallery);
        TSNativeActivity popup = popup(gallery);
        assertEquals("Title native-1", text(popup, "cdts_ad_title"));
        // no delays, but the back key is off: only the close button leaves
        back(popup);
        assertFalse(popup.isFinishing());
        popup.findViewById(ResUtil.getViewId(popup, "cdts_ad_close")).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void aFailedAdtimingItemLeavesThePopupToTheNextItemsAd() throws Exception {
        StandInServer.start();
        // The first item in the group fails, and the second item of the same group supplies the
        // popup.
        plan("{instl:{enabled:true,groups:[[{platform:'adtiming',id:'9999'},{platform:'adtiming',id:'1002'}]]}}");
        click(R.id.camera_btn);
        TSNativeActivity popup = popup(activity);
        assertEquals("Title native-1", text(popup, "cdts_ad_title"));
        // a click reaches 1002, whose click closes the popup
        popup.findViewById(ResUtil.getViewId(popup, "cdts_ad_open")).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void interstitialHandsAFailureOnAndTheVideoGoesThroughTheMediationSdk() throws Exception {
        StandInServer.start();
        plan("{instl:{enabled:true,groups:[[{platform:'admob',id:''},{platform:'facebook',id:'fb_full'}]]},"
                + "video:{enabled:true,groups:[[{platform:'adtiming',id:'1005'}]]}}");
        // The group's first item has an empty id, so the failure passes to the second item; idle
        // alone is enough for the screen to show.
        AdManager.getInstance().showInterstitialAd(activity);
        idle();
        assertTrue(AdScreen.isShowing());
        AdScreen.dismiss();
        // The video plan is loaded on worker threads, so its screen is awaited rather than checked
        // after one idle.
        AdManager.getInstance().showVideoAd(activity);
        await(AdScreen::isShowing);
    }

    private static void plan(String json) throws Exception {
        // The JSON uses unquoted keys and single quotes, which org.json's parser accepts.
        ReflectionHelpers.setField(AdManager.getInstance(), "plans", new JSONObject(json));
    }

    /** Opens the popup the activity started once its ad loaded. */
    private static TSNativeActivity popup(Activity from) throws InterruptedException {
        // Peeks first so the wait does not use up the intent that getNextStartedActivity takes
        // next.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TSNativeActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent so the popup receives whatever extras the caller put on
        // it.
        return Robolectric.buildActivity(TSNativeActivity.class, intent).setup().get();
    }

    /** Deletes the previewed item, confirming, and waits for its file to go. */
    private static void delete(GalleryActivity gallery) throws InterruptedException {
        // The count is taken before the delete so await knows when exactly one item has gone.
        int left = GalleryManager.getInstance().getItems().size();
        gallery.findViewById(R.id.gallery_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> GalleryManager.getInstance().getItems().size() == left - 1);
    }

    private static String text(Activity activity, String id) {
        TextView view = activity.findViewById(ResUtil.getViewId(activity, id));
        // ResUtil resolves the id by name; a missing view fails here instead of throwing later.
        assertNotNull(view);
        return view.getText().toString();
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for the worker threads, running the main looper between. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s, and the condition is checked once more after the
        // loop.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
