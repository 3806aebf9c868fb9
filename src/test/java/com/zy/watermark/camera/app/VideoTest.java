/*
 * Drives the camera screen in video mode. Before each test, the statics are reset, CAMERA is
 * granted, the activity is built through a kept controller so lifecycle steps can be played,
 * onSurfaceCreated is called, the renderer is taken by reflection and the video tab is clicked.
 * The renderer's private fields (recording, paused, outputPath, videoWidth, videoHeight) are read
 * by reflection. Because recording work finishes on other threads, each check waits through await,
 * which polls the condition while running the main looper. ShadowJpegCamera and ShadowCurrentEgl
 * replace the camera and the current EGL context.
 */
package com.zy.watermark.camera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.t.tvk.hwg.TSExitActivity;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.video.CameraRenderer;
import com.zy.watermark.camera.app.business.video.MediaFileHelper;
import com.zy.watermark.camera.app.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.camera.ShadowJpegCamera;
import stubs.gl.ShadowCurrentEgl;

/**
 * The camera screen's video jobs. The GLSurfaceView's own GL thread runs the renderer's queued
 * calls; with no GL surface nothing is drawn, but the recorder starts, pauses and stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The qualifiers of PhotoTest, which shares this sandbox and its statics (MediaFileHelper's screen).
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowJpegCamera.class, ShadowCurrentEgl.class})
public class VideoTest {

    // Kept so tests can pause, resume and destroy the same activity.
    ActivityController<MainActivity> controller;
    MainActivity activity;
    CameraRenderer renderer;

    @Before
    public void openInVideoMode() {
        AppState.cameraReady = false;
        MainActivity.ratioMode = 0;
        MainActivity.captureMode = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.cameraView.onSurfaceCreated(null, null);
        // Read from the view's private field once per test, after the surface callback.
        renderer = ReflectionHelpers.getField(activity.cameraView, "renderer");
        click(R.id.main_video);
    }

    @Test
    public void videoModeShowsTimerAndPausePicksTheSizeForTheRatioAndTakesStills() throws Exception {
        assertEquals(View.VISIBLE, activity.videoTimeBar.getVisibility());
        assertEquals(View.VISIBLE, activity.videoPauseButton.getVisibility());
        assertEquals("00:00", timer());
        assertVideoSize(720, 960);
        click(R.id.camera_rate);
        assertVideoSize(720, 1280);
        click(R.id.camera_rate);
        assertVideoSize(720, 960);

        // Clicking the toggle button in video mode leads to a saved still in the photo folder.
        click(R.id.camera_toggle);
        await(() -> activity.lastSavedPath != null);
        assertEquals(MediaFileHelper.getBasePath() + "photo", new File(activity.lastSavedPath).getParent());
    }

    @Test
    public void recordingCountsSecondsStopsThemWhilePausedAndSavesTheClip() throws Exception {
        click(R.id.camera_btn);
        await(() -> state("recording"));
        File clip = new File((String) ReflectionHelpers.getField(renderer, "outputPath"));
        assertEquals(MediaFileHelper.getBasePath() + "record", clip.getParent());
        assertTrue(clip.getName().matches("\\d{13}\\.mp4"));
        assertTrue(clip.exists());
        assertFalse(activity.shutterReady);
        await(() -> activity.shutterReady);
        await(() -> "00:01".equals(timer()));

        click(R.id.main_video_pause);
        await(() -> state("paused"));
        // Once paused, the counted duration and the timer stay frozen across 300 ms and a looper
        // run.
        long counted = activity.recordedDuration;
        Thread.sleep(300);
        idle();
        assertEquals(counted, activity.recordedDuration);
        assertEquals("00:01", timer());
        click(R.id.main_video_pause);
        await(() -> !state("paused"));
        // leaving the screen pauses, coming back resumes
        controller.pause();
        await(() -> state("paused"));
        controller.resume();
        await(() -> !state("paused"));
        await(() -> "00:02".equals(timer()));

        // A second shutter click stops recording: a toast with the path, a media scan and a timer
        // reset, while the file stays.
        click(R.id.camera_btn);
        String saved = activity.getString(R.string.save_success_tip) + clip.getPath();
        await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(clip.getPath()));
        assertEquals("00:00", timer());
        await(() -> !state("recording"));
        assertTrue(clip.exists());
    }

    @Test
    public void backDuringAShortRecordingEndsItWithTheTipAndNoFile() throws Exception {
        // Back pressed early in a recording stops it at once, starts no activity, shows the tip
        // toast and deletes the clip.
        click(R.id.camera_btn);
        await(() -> state("recording"));
        File clip = new File((String) ReflectionHelpers.getField(renderer, "outputPath"));
        assertTrue(clip.exists());
        pressBack();
        assertFalse(activity.recording);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        await(() -> activity.getString(R.string.main_video_tip).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !state("recording"));
        assertFalse(clip.exists());

        // not recording, back opens the exit screen
        pressBack();
        assertEquals(TSExitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void recorderRefusesAMissingOrUnwritablePath() {
        CameraRenderer recorder = new CameraRenderer(activity.getResources());
        recorder.setVideoSize(720, 960);
        recorder.startRecording();
        assertFalse((boolean) ReflectionHelpers.getField(recorder, "recording"));
        File unwritable = new File(activity.getCacheDir(), "none/clip.mp4");
        recorder.setFilter(unwritable.getPath());
        recorder.startRecording();
        assertFalse((boolean) ReflectionHelpers.getField(recorder, "recording"));
        assertFalse(unwritable.exists());
    }

    @Test
    public void aReCreatedScreenOpensTheCameraOnceItsTextureExists() {
        // Takes the first activity through the whole teardown before a second one is built. The
        // second opens no camera until its onSurfaceCreated is called.
        controller.pause().stop().destroy();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(camera(second));
        second.cameraView.onSurfaceCreated(null, null);
        assertNotNull(camera(second));
    }

    // Reads a boolean field of the renderer by name, such as recording or paused.
    private boolean state(String field) {
        return ReflectionHelpers.getField(renderer, field);
    }

    private void assertVideoSize(int width, int height) {
        assertEquals(width, (int) ReflectionHelpers.getField(renderer, "videoWidth"));
        assertEquals(height, (int) ReflectionHelpers.getField(renderer, "videoHeight"));
    }

    private String timer() {
        return activity.videoTimeText.getText().toString();
    }

    private static Camera camera(MainActivity activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity.cameraView, "cameraManager"), "camera");
    }

    private void pressBack() {
        // A full back press is a down and an up event; the looper then runs what they posted.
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

    /** Waits up to 5 s for the worker, poller and GL threads, running the main looper between. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls 250 times every 20 ms, running the main looper between checks. The final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
