/*
 * Drives the camera screen's photo features through its views and reads the results from several
 * places: StyleConfig and TimestampFormatter statics, camera parameters reached by reflection,
 * saved JPEG files, toasts, the media scanner shadow and prefs. Before each test, open() resets
 * the static state, grants CAMERA, builds the activity and calls onSurfaceCreated. Clicks run the
 * main looper right away. Saving runs off the main thread, so awaitPhoto polls
 * activity.lastSavedPath while it keeps running the looper. The pixel helpers at the end find
 * where a colour landed in a bitmap, using exact matches for drawn bitmaps and a tolerance for
 * JPEG output.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.t.base.util.DisplayUtils;
import com.t.base.util.Prefs;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.watermark.camera.app.business.video.MediaFileHelper;
import com.zy.watermark.camera.app.util.AppState;
import com.zy.watermark.camera.app.util.DataInitializer;
import com.zy.watermark.camera.app.util.TimestampFormatter;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.camera.watermark.PhotoSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import stubs.camera.ShadowJpegCamera;

/** The camera screen's photo jobs, with the camera opened as once the GL surface exists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowJpegCamera.class)
public class PhotoTest {

    /**
     * Rebuilt before each test; the helpers below read its views and package-visible fields.
     */
    MainActivity activity;

    /**
     * Resets the statics and grants the permission before the activity is built, so neither a
     * value nor a denied permission left by an earlier test reaches it. onSurfaceCreated takes
     * null GL arguments here.
     */
    @Before
    public void open() {
        // These statics outlive an activity: start from the app's first state.
        AppState.cameraReady = false;
        MainActivity.ratioMode = 0;
        MainActivity.captureMode = 0;
        StyleConfig.reset();
        StyleConfig.timeZone = null;
        StyleConfig.width = 0;
        StyleConfig.alignment = 0;
        // timestampPanelShowsTheChosenFormatAndTheCustomText expects this value to be shown as the
        // time label when the panel first opens.
        TimestampFormatter.selectedFormat = "None";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called by hand after setup because no real GL surface is created in the sandbox.
        activity.cameraView.onSurfaceCreated(null, null);
    }

    @Test
    public void shutterSavesTheJpegWithTheWatermarkAtTheChosenPositions() throws InterruptedException {
        TimestampFormatter.selectedFormat = "HH:mm";
        StyleConfig.format = "Main Street";
        StyleConfig.timeZone = "Hello";
        StyleConfig.textColor = Color.RED;
        StyleConfig.photoPositionIndex = 5;
        StyleConfig.videoPositionIndex = 0;
        StyleConfig.background = solid(Color.GREEN, 40, 40);
        StyleConfig.width = StyleConfig.height = 100;
        click(R.id.camera_btn);
        // Blocks until the saver reports a path; a null path here would make the File constructors
        // below throw.
        String path = awaitPhoto();

        assertEquals(MediaFileHelper.getBasePath() + "photo", new File(path).getParent());
        assertEquals(activity.getString(R.string.save_success_tip) + path, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // Prefs start empty for each test, so a single shot counts to 1.
        assertEquals(1, Prefs.getInt(activity, "take_num", 0));
        Bitmap photo = BitmapFactory.decodeFile(path);
        int w = photo.getWidth(), h = photo.getHeight();
        // the 960x720 picture turned upright
        assertEquals(720, w);
        assertEquals(960, h);
        // three lines of text (time, location, custom text; 56 px each) at the bottom right, the
        // picture 100 px square at the top left
        for (int line = 1; line <= 3; line++) {
            assertTrue(has(photo, Color.RED, w / 2, h - 56 * line + 12, w, h - 56 * line + 40));
        }
        // Everything above the three text lines, rows 0 to 792, must hold no red.
        assertFalse(has(photo, Color.RED, 0, 0, w, h - 3 * 56));
        // A 100x100 picture at the top left covers the 10 to 90 square even after JPEG blurs its
        // edges.
        assertTrue(has(photo, Color.GREEN, 10, 10, 90, 90));
        // Checks the area from x 110 to the right edge over the full height, which also catches a
        // picture drawn on the right.
        assertFalse(has(photo, Color.GREEN, 110, 0, w, h));
    }

    @Test
    public void eachPositionPutsTheTextAndThePictureInItsSixthOfThePhoto() {
        StyleConfig.alignment = 1;
        StyleConfig.textColor = Color.RED;
        StyleConfig.width = StyleConfig.height = 60;
        PhotoSaver saver = new PhotoSaver(activity, null, null, 0, null);
        for (int p = 0; p < 6; p++) {
            StyleConfig.photoPositionIndex = p;
            StyleConfig.videoPositionIndex = 5 - p;
            StyleConfig.background = solid(Color.GREEN, 30, 30);
            Bitmap photo = ReflectionHelpers.callInstanceMethod(saver, "applyWatermark",
                    ClassParameter.from(Bitmap.class, solid(Color.GRAY, 960, 720)), ClassParameter.from(String.class, "12:00"));
            // sixthOf matches exactly here, because the returned bitmap is drawn and never
            // compressed.
            assertEquals(p, sixthOf(photo, Color.RED));
            assertEquals(5 - p, sixthOf(photo, Color.GREEN));
        }
        // a third camera's photo is not turned: the decoded (immutable) picture is drawn on a copy
        StyleConfig.alignment = 0;
        // A copy with isMutable false stands for a decoded camera picture.
        Bitmap decoded = solid(Color.GRAY, 960, 720).copy(Bitmap.Config.ARGB_8888, false);
        Bitmap photo = ReflectionHelpers.callInstanceMethod(new PhotoSaver(activity, null, null, 2, null), "applyWatermark",
                ClassParameter.from(Bitmap.class, decoded), ClassParameter.from(String.class, "12:00"));
        assertEquals(5, sixthOf(photo, Color.RED));
    }

    @Test
    public void theChosenImageQualityReachesThePhoto() throws InterruptedException {
        // the camera's plain scene with a line of text
        StyleConfig.format = "Main Street";
        long[] sizes = new long[3];
        for (int quality = 0; quality <= 2; quality += 2) {
            Prefs.putInt(activity, "image_quality", quality);
            // Cleared so awaitPhoto waits for this shot's path instead of returning the previous
            // one at once.
            activity.lastSavedPath = null;
            click(R.id.camera_btn);
            sizes[quality] = new File(awaitPhoto()).length();
        }
        // A smaller file at quality 0 shows the preference reached the JPEG encoder.
        assertTrue(sizes[0] < sizes[2]);
    }

    @Test
    public void timerCyclesAndShootsAfterItsCountdown() throws InterruptedException {
        for (int seconds : new int[]{3, 6, 9, 0, 3}) {
            click(R.id.camera_delay);
            assertEquals(seconds, activity.delaySeconds);
        }
        click(R.id.camera_btn);
        TextView label = activity.findViewById(R.id.main_delay_num);
        for (String shown : new String[]{"3", "2", "1"}) {
            assertEquals(shown, label.getText().toString());
            assertFalse(activity.shutterButton.isEnabled());
            // Advances the main looper's clock by one second, so the next countdown tick runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // After the third second, the label is cleared, the shutter works again and a photo is
        // saved.
        assertEquals("", label.getText().toString());
        assertTrue(activity.shutterButton.isEnabled());
        assertTrue(new File(awaitPhoto()).length() > 0);
    }

    @Test
    public void flashCyclesOnTheCamera() {
        // Starts from the flash mode the camera opened with; three clicks cycle torch, auto, off.
        for (String mode : new String[]{"torch", "auto", "off"}) {
            click(R.id.camera_flash);
            assertEquals(mode, camera().getParameters().getFlashMode());
        }
    }

    @Test
    public void ratioResizesThePreviewAndTheCamera() {
        View preview = activity.findViewById(R.id.cameraPreview_afl);
        click(R.id.camera_rate);
        assertEquals(1280, camera().getParameters().getPreviewSize().width);
        // Integer arithmetic: the height must equal width*16/9 truncated, so the view is sized
        // from its laid-out width.
        assertEquals(preview.getWidth() * 16 / 9, preview.getHeight());
        click(R.id.camera_rate);
        assertEquals(960, camera().getParameters().getPreviewSize().width);
        assertEquals(preview.getWidth() * 4 / 3, preview.getHeight());
    }

    @Test
    public void toggleOpensTheFrontCameraThoughItHasNoVideoSizes() {
        click(R.id.camera_toggle);
        assertEquals(1, activity.cameraView.getCameraId());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // the front camera has no separate video sizes: its set-up and the video size use the
        // preview sizes
        assertEquals(960, camera().getParameters().getPreviewSize().width);
        // back on the back camera, it focuses continuously again
        click(R.id.camera_toggle);
        // Toggling again returns to the back camera with continuous-picture focus set on the newly
        // opened camera's parameters.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, camera().getParameters().getFocusMode());
        click(R.id.camera_toggle);
        // Switches to the front camera and then to video mode, after which StyleConfig.lineSpacing
        // must be exactly 0.75.
        click(R.id.main_video);
        assertEquals(0.75f, StyleConfig.lineSpacing, 0);
    }

    @Test
    public void tapFocusesTheBackCameraThereAndTheRingTellsTheAnswer() {
        GradientDrawable ring = (GradientDrawable) activity.focusView.getDrawable();
        tap(MediaFileHelper.screenWidth / 4, MediaFileHelper.screenHeight / 4);
        assertEquals(View.VISIBLE, activity.focusView.getVisibility());
        // Camera.Area rects use the -1000 to 1000 space. The quarter-screen tap gives a 600-wide
        // square centred 500 from the middle on each axis, with the screen's x and y axes swapped
        // and one axis flipped.
        assertEquals(new Rect(-800, 200, -200, 800), camera().getParameters().getFocusAreas().get(0).rect);
        idle();
        // Running the looper lets the first focus answer arrive, which turns the ring green.
        assertEquals(Color.GREEN, shadowOf(ring).getStrokeColor());
        tap(MediaFileHelper.screenWidth / 2, MediaFileHelper.screenHeight / 2);
        // A failed focus result passed by hand for the centre tap turns the ring red.
        shadowOf(camera()).invokeAutoFocusCallback(false, camera());
        assertEquals(Color.RED, shadowOf(ring).getStrokeColor());
    }

    @Test
    public void optionRowCollapsesAndBackPopsThePanels() {
        View row = activity.findViewById(R.id.camera_option_ll);
        View button = activity.findViewById(R.id.camera_option_btn);
        click(R.id.camera_option_btn);
        assertEquals(View.GONE, row.getVisibility());
        click(R.id.camera_option_btn);
        assertEquals(View.VISIBLE, row.getVisibility());

        click(R.id.camera_bottom_palette);
        activity.currentOptionView.findViewById(R.id.font_size).performClick();
        assertEquals(View.GONE, button.getVisibility());
        // Three children: the base, the decorate panel and the font-size panel opened from it.
        // While a panel is open, the option button stays hidden.
        assertEquals(3, activity.bottomContainer.getChildCount());
        click(R.id.camera_top_back);
        assertEquals(2, activity.bottomContainer.getChildCount());
        click(R.id.camera_top_back);
        assertEquals(1, activity.bottomContainer.getChildCount());
        // Once the stack is down to the base child, the title bar is hidden and the button and row
        // are visible again.
        assertEquals(View.GONE, activity.findViewById(R.id.camera_top_title_fl).getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void picturePanelAddsPlacesFadesSizesAndDeletesThePicture() throws Exception {
        ImageView add = pickPicture();
        View panel = activity.currentOptionView;
        assertEquals(200, StyleConfig.background.getWidth());
        // The height follows the width at half its value, keeping the 200x100 picture's 2:1 shape.
        assertEquals(StyleConfig.width / 2, StyleConfig.height);
        assertEquals(R.drawable.icon_delete, shadowOf(add.getDrawable()).getCreatedFromResId());
        // a picked file that is no picture leaves the picture as it was
        File notes = new File(activity.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        // Request code 2 matches the pick that pickPicture checks; an undecodable file must not
        // replace the stored picture.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals(200, StyleConfig.background.getWidth());

        panel.findViewById(R.id.mark_image_position).performClick();
        top().findViewById(R.id.pos_lb).performClick();
        // pos_lb is bottom left, index 3 in the 0-2 top, 3-5 bottom order.
        assertEquals(3, StyleConfig.videoPositionIndex);
        assertEquals("Bottom Left", ((TextView) panel.findViewById(R.id.image_position_text)).getText().toString());
        click(R.id.camera_top_back);

        ((SeekBar) panel.findViewById(R.id.mark_image_alpha)).setProgress(55);
        assertEquals(200, StyleConfig.alpha);
        // The size bar adds its progress to a 10 dp minimum in pixels.
        int minSize = DisplayUtils.dpToPx(activity, 10);
        ((SeekBar) panel.findViewById(R.id.mark_image_size)).setProgress(100);
        assertEquals(minSize + 100, StyleConfig.width);
        click(R.id.camera_top_back);
        click(R.id.camera_bottom_picture);
        panel = activity.currentOptionView;
        // A freshly opened panel shows the stored size rather than a default.
        assertEquals(100, ((SeekBar) panel.findViewById(R.id.mark_image_size)).getProgress());

        add = panel.findViewById(R.id.mark_image_add);
        // Clicking the button again while a picture is set removes it, and the icon returns to
        // add.
        add.performClick();
        assertNull(StyleConfig.background);
        assertEquals(R.drawable.icon_add, shadowOf(add.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTurnedPhotoKeepsThePickedPictureShape() throws Exception {
        pickPicture();
        StyleConfig.alignment = 1;
        click(R.id.camera_btn);
        Rect picture = box(BitmapFactory.decodeFile(awaitPhoto()), Color.BLUE);
        assertEquals(2.0, (double) picture.width() / picture.height(), 0.1);
    }

    @Test
    public void aRemovedPictureLeavesTheVideoFramesToo() throws Exception {
        ImageView add = pickPicture();
        click(R.id.camera_btn);
        awaitPhoto();
        Object renderer = ReflectionHelpers.getField(activity.cameraView, "renderer");
        Bitmap frame = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        ReflectionHelpers.callInstanceMethod(renderer, "drawWatermark", ClassParameter.from(Bitmap.class, frame));
        assertNotNull(box(frame, Color.BLUE));
        add.performClick();
        // The same frame is drawn again, so the blue can only be gone if drawWatermark replaces
        // what was drawn before, not just paints over it.
        ReflectionHelpers.callInstanceMethod(renderer, "drawWatermark", ClassParameter.from(Bitmap.class, frame));
        assertNull(box(frame, Color.BLUE));
    }

    @Test
    public void decoratePanelSetsTheFontStyleSizeColourAndPosition() throws InterruptedException {
        for (int i = 0; i < 500 && DataInitializer.fonts.size() < 3; i++) {
            Thread.sleep(10);
        }
        click(R.id.camera_bottom_palette);
        View panel = activity.currentOptionView;
        TextView style = panel.findViewById(R.id.font_style);
        style.performClick();
        int mono = 0;
        // Searches the loaded fonts for the one named Mono; with no such font, get throws
        // IndexOutOfBoundsException.
        while (!DataInitializer.fonts.get(mono).name.equals("Mono")) {
            mono++;
        }
        ((ListView) top().findViewById(R.id.font_list)).performItemClick(null, mono, mono);
        assertEquals("Mono", style.getText().toString());
        assertEquals(DataInitializer.fonts.get(mono).typeface, StyleConfig.fontTypeface);

        TextView size = panel.findViewById(R.id.font_size);
        size.performClick();
        SeekBar bar = top().findViewById(R.id.font_seekBar);
        bar.setProgress(30);
        // setProgress does not fire onStopTrackingTouch, so it is called by hand, and progress 30
        // is then applied as font size 40.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(40, StyleConfig.fontSize);
        assertEquals("40", size.getText().toString());

        panel.findViewById(R.id.font_color).performClick();
        // Lets the RecyclerView lay out its items, so child 15 exists.
        idle();
        RecyclerView colours = top().findViewById(R.id.color_recyclerview);
        colours.getChildAt(15).findViewById(R.id.color_view).performClick();
        assertEquals(Color.parseColor("#FF5C5C"), StyleConfig.textColor);

        panel.findViewById(R.id.font_position).performClick();
        int[] buttons = {R.id.pos_lt, R.id.pos_mt, R.id.pos_rt, R.id.pos_lb, R.id.pos_mb, R.id.pos_rb};
        // Selecting the text positions from 5 down to 0 stores each index in turn. With the text
        // at 0, the picture position ends at 2.
        for (int p = 5; p >= 0; p--) {
            top().findViewById(buttons[p]).performClick();
            assertEquals(p, StyleConfig.photoPositionIndex);
        }
        assertEquals(2, StyleConfig.videoPositionIndex);
    }

    @Test
    public void timestampPanelShowsTheChosenFormatAndTheCustomText() {
        click(R.id.camera_bottom_mark);
        TextView time = activity.currentOptionView.findViewById(R.id.font_time);
        assertEquals("None", time.getText().toString());
        time.performClick();
        ListView formats = top().findViewById(R.id.font_list);
        // The list shows each format applied to now, so the item to pick is today's date in that
        // pattern, formatted with the default locale.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int i = 0;
        // With no matching item, getItemAtPosition eventually fails past the list's end.
        while (!formats.getItemAtPosition(i).equals(today)) {
            i++;
        }
        formats.performItemClick(null, i, i);
        assertEquals("yyyy-MM-dd", TimestampFormatter.selectedFormat);
        assertEquals(today, time.getText().toString());
        click(R.id.camera_top_back);
        // Two back presses close the format list and then the panel, so the next click builds the
        // panel again.
        click(R.id.camera_top_back);
        click(R.id.camera_bottom_mark);
        assertEquals(today, ((TextView) activity.currentOptionView.findViewById(R.id.font_time)).getText().toString());

        TextView text = activity.currentOptionView.findViewById(R.id.font_text);
        text.performClick();
        ((EditText) ((ViewGroup) top()).getChildAt(0)).setText("Hello");
        assertEquals("Hello", StyleConfig.timeZone);
        assertEquals("Hello", text.getText().toString());
    }

    /** Opens the Picture panel and picks a 200x100 blue picture; gives the panel's add button. */
    private ImageView pickPicture() throws IOException {
        // Request code 2 with ACTION_GET_CONTENT is the pick the picture button must start. The
        // result is delivered through the shadow as if the picker had returned a file URI.
        click(R.id.camera_bottom_picture);
        ImageView add = activity.currentOptionView.findViewById(R.id.mark_image_add);
        add.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        File file = new File(activity.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a lossless PNG, so the decoded picture is exactly 200x100 pure blue.
            solid(Color.BLUE, 200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return add;
    }

    /**
     * Reaches the open camera through the view's private cameraManager field by reflection; it is
     * null while no camera is open.
     */
    private Camera camera() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity.cameraView, "cameraManager"), "camera");
    }

    /**
     * The last child of bottomContainer is the most recently opened panel.
     */
    private View top() {
        return activity.bottomContainer.getChildAt(activity.bottomContainer.getChildCount() - 1);
    }

    private void click(int id) {
        // Runs the looper after the click so posted work, such as opening a panel, is done before
        // the test reads the result.
        activity.findViewById(id).performClick();
        idle();
    }

    private void tap(int x, int y) {
        // Sends only an ACTION_UP event, with down and event times of 0 and meta state 0.
        activity.cameraView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the saver's background work, then gives the path it reported. */
    private String awaitPhoto() throws InterruptedException {
        // Polls up to 500 times every 20 ms (about 10 s), running the looper each time so the
        // saver's result posted to the main thread is delivered. Returns null if nothing was
        // reported.
        for (int i = 0; i < 500 && activity.lastSavedPath == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return activity.lastSavedPath;
    }

    private static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The position (0-2 top left to right, 3-5 bottom) of the centre of the pixels of a colour. */
    private static int sixthOf(Bitmap photo, int color) {
        // Averages the x and y of all exactly matching pixels. Worked example for 960x720 with a
        // centre of (600, 600): 3*600/960 = 1 column and 2*600/720 = 1 row, so 1 + 3 = 4, the
        // bottom middle. With no matching pixel, n is 0 and the long division throws
        // ArithmeticException.
        int w = photo.getWidth(), h = photo.getHeight();
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);
        long x = 0, y = 0, n = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == color) {
                x += i % w;
                y += i / w;
                n++;
            }
        }
        return (int) (3 * x / n / w + (2 * y / n / h) * 3);
    }

    /** The bounds of the pixels near the colour, or null if there are none. */
    private static Rect box(Bitmap bitmap, int color) {
        // The rect's right and bottom edges are one past the last matching pixel. The first match
        // seeds the rect, and union then has nothing to add for it.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Rect box = null;
        for (int i = 0; i < pixels.length; i++) {
            if (near(pixels[i], color)) {
                if (box == null) {
                    box = new Rect(i % w, i / w, i % w + 1, i / w + 1);
                }
                box.union(i % w, i / w, i % w + 1, i / w + 1);
            }
        }
        return box;
    }

    /** Whether a pixel in the rectangle is near the colour. */
    private static boolean has(Bitmap bitmap, int color, int left, int top, int right, int bottom) {
        // Reads only the rectangle, using its width as the stride; left and top are inclusive and
        // right and bottom exclusive.
        int[] pixels = new int[(right - left) * (bottom - top)];
        bitmap.getPixels(pixels, 0, right - left, left, top, right - left, bottom - top);
        for (int p : pixels) {
            if (near(p, color)) {
                return true;
            }
        }
        return false;
    }

    /** JPEG shifts colours a little. */
    private static boolean near(int p, int color) {
        // Adds the absolute red, green and blue differences and ignores alpha. For example, (230,
        // 30, 20) against pure red gives 25 + 30 + 20 = 75, which is near.
        return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 150;
    }
}
