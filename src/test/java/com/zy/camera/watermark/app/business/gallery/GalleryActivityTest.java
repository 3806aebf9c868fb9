/*
 * Exercises GalleryActivity end to end under Robolectric. Each test writes media files under
 * MediaFileHelper's base path with set modification times, opens the gallery through
 * MainActivity's album button, then taps views and checks titles, visibility, grid contents,
 * started intents and files on disk. The Rx schedule hook installed in setUp counts every
 * scheduled task in the shared pending counter. settle() runs the main looper until that count is
 * zero, so every open and tap is followed by settle before assertions read the result. setUp also
 * clears the GalleryManager singleton and FileProvider's root cache so no state carries from one
 * test to the next.
 */
package com.zy.camera.watermark.app.business.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.MainActivity;
import com.zy.watermark.camera.app.business.video.MediaFileHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The gallery as MainActivity's album button opens it, over photo/old.jpg, then a 75 s
 * record/clip.mp4, then photo/new.jpg.
 */
@RunWith(RobolectricTestRunner.class)
// The camera tests' sandbox and qualifiers: the mediation SDK the camera screen starts is apart
// from MediationTest's.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryActivityTest {

    /** Rx tasks scheduled (io and main thread) and not yet run. */
    private static final AtomicInteger pending = new AtomicInteger();
    /**
     * Set by writeMedia; they stay null in tests that never call it.
     */
    private File oldPhoto, clip, newPhoto;
    /**
     * The gallery under test; each openGallery call replaces it with a fresh activity.
     */
    private GalleryActivity g;

    @Before
    public void setUp() throws Exception {
        // GalleryManager is a singleton that holds the loaded and selected items; clearing it
        // makes each test load from its own files.
        GalleryManager.clearInstance();
        // Reset so a task counted but never run in an earlier test cannot make settle wait and
        // then fail here.
        pending.set(0);
        // FileProvider keeps the roots it read first, i.e. an earlier test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible before reflection can
        // read it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Wraps every Runnable that Rx schedules: the count rises when it is scheduled and falls
        // in finally once it has run, so a task that throws is still uncounted.
        RxJavaPlugins.setScheduleHandler(run -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
    }

    @After
    public void tearDown() {
        // Removes the hook so later test classes do not keep counting into this static counter.
        RxJavaPlugins.reset();
    }

    @Test
    public void emptyGalleryShowsTheEmptyView() throws Exception {
        // a "photo" that is no folder: listFiles() gives null
        new File(MediaFileHelper.getBasePath()).mkdirs();
        // A one-byte file where the photo folder should be, so the gallery finds nothing to list.
        Files.write(new File(MediaFileHelper.getBasePath() + "photo").toPath(), new byte[1]);
        openGallery();
        assertEquals(View.VISIBLE, g.findViewById(R.id.gallery_no_ll).getVisibility());
        assertFalse(g.findViewById(R.id.gallery_select).isClickable());
    }

    @Test
    public void gridListsNewestFirstInFourColumnsWithTheVideoDuration() throws Exception {
        // The default zone is saved and restored in finally. Kolkata has a half-hour offset, so a
        // duration formatted as a local clock time would come out shifted.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            writeMedia();
            openGallery();
            RecyclerView grid = g.findViewById(R.id.gallery_recyclerview);
            assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(3, grid.getAdapter().getItemCount());
            // The order follows the modification times set in writeMedia: new.jpg at now minus
            // 1000 s, clip.mp4 at minus 2000 s, old.jpg at minus 3000 s.
            File[] newestFirst = {newPhoto, clip, oldPhoto};
            for (int i = 0; i < 3; i++) {
                assertEquals(newestFirst[i].getPath(), GalleryManager.getInstance().getItems().get(i).getPath());
            }
            // Position 1 is the clip. Its registered duration of 75000 ms is 75 s, which shows as
            // 01:15; photo cells hide the time view.
            TextView time = cell(1, R.id.gallery_adapter_time);
            assertEquals("01:15", time.getText().toString());
            assertEquals(View.VISIBLE, time.getVisibility());
            assertEquals(View.GONE, cell(0, R.id.gallery_adapter_time).getVisibility());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tapPreviewsThatItemAndItsPlayButtonPlaysTheVideo() throws Exception {
        writeMedia();
        openGallery();
        // Tapping grid position 1 opens the pager at the same index. The title is index plus one
        // over the item count, which gives "2/3".
        tap(cell(1, R.id.gallery_adapter_img));
        ViewPager pager = g.findViewById(R.id.gallery_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title());
        // ViewPager keeps neighbouring pages as children in no position order, so the loop clicks
        // whichever child shows its start button, expected to be the clip's page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.pager_adapter_start);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        // Playback is handed off as a VIEW intent that carries the FileProvider content URI of the
        // clip.
        Intent intent = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals(uri("record/clip.mp4"), intent.getData().toString());
    }

    @Test
    public void selectOneThenAllThenCancel() throws Exception {
        // before the items have loaded, Select does nothing
        g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        tap(g.findViewById(R.id.gallery_select));
        assertEquals(View.GONE, g.findViewById(R.id.gallery_bottom).getVisibility());
        writeMedia();
        openGallery();
        TextView select = g.findViewById(R.id.gallery_select);
        tap(select);
        // The first Select tap enters select mode; the title then counts the selected items and
        // the bottom bar appears.
        assertEquals("0 selected", title());
        assertEquals(View.VISIBLE, g.findViewById(R.id.gallery_bottom).getVisibility());
        // Position 2 is the oldest item, old.jpg.
        tap(cell(2, R.id.gallery_adapter_select));
        assertEquals("1 selected", title());
        assertEquals(oldPhoto.getPath(), GalleryManager.getInstance().getSelectedItems().get(0).getPath());
        // In select mode, Select toggles between selecting all, which relabels it Cancel, and
        // clearing all, which relabels it All.
        tap(select);
        assertEquals("Cancel", select.getText().toString());
        assertEquals("3 selected", title());
        tap(select);
        assertEquals("All", select.getText().toString());
        assertEquals("0 selected", title());
        assertTrue(GalleryManager.getInstance().getSelectedItems().isEmpty());
    }

    @Test
    public void shareSendsTheItemThroughAChooserTypedByKind() throws Exception {
        writeMedia();
        openGallery();
        tap(g.findViewById(R.id.gallery_select));
        // Only the clip is selected, so the chooser's SEND intent is typed video.
        tap(cell(1, R.id.gallery_adapter_select));
        tap(g.findViewById(R.id.gallery_share));
        assertShared("record/clip.mp4", "video/*");
        // Tapping an image opens the preview of the newest photo, and Share from the preview sends
        // that one item typed as an image.
        tap(cell(0, R.id.gallery_adapter_img));
        tap(g.findViewById(R.id.gallery_share));
        assertShared("photo/new.jpg", "image/*");
    }

    @Test
    public void deleteRemovesTheSelectedThenThePreviewedAfterConfirming() throws Exception {
        writeMedia();
        openGallery();
        tap(g.findViewById(R.id.gallery_select));
        // Selects positions 0 and 2, the two photos, so only the clip should be left.
        tap(cell(0, R.id.gallery_adapter_select));
        tap(cell(2, R.id.gallery_adapter_select));
        confirmDelete();
        assertEquals("0 selected", title());
        assertFalse(newPhoto.exists() || oldPhoto.exists() || !clip.exists());
        RecyclerView grid = g.findViewById(R.id.gallery_recyclerview);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(clip.getPath(), GalleryManager.getInstance().getItems().get(0).getPath());

        // The clip is now the only item. Previewing it gives "1/1", and deleting it empties the
        // gallery, closes the preview and restores the plain title.
        tap(cell(0, R.id.gallery_adapter_img));
        assertEquals("1/1", title());
        confirmDelete();
        assertFalse(clip.exists());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, g.findViewById(R.id.gallery_no_ll).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.gallery_viewpager).getVisibility());
        assertEquals("Gallery", title());
    }

    @Test
    public void backAndTitleBackLeavePreviewThenSelectModeThenTheScreen() throws Exception {
        writeMedia();
        // Way 0 uses the back key and way 1 uses the title bar's back view. Both must unwind in
        // the same three steps: preview, then select mode, then finishing the screen. Each round
        // opens a fresh gallery.
        for (int way = 0; way < 2; way++) {
            openGallery();
            tap(g.findViewById(R.id.gallery_select));
            tap(cell(0, R.id.gallery_adapter_img));
            back(way);
            assertEquals(View.GONE, g.findViewById(R.id.gallery_viewpager).getVisibility());
            assertEquals("0 selected", title());
            back(way);
            assertEquals("Gallery", title());
            assertEquals(View.GONE, g.findViewById(R.id.gallery_bottom).getVisibility());
            assertFalse(g.isFinishing());
            back(way);
            assertTrue(g.isFinishing());
        }
    }

    private void writeMedia() throws Exception {
        // The underscores group digits: 3000_000 is 3,000,000 ms, that is 3000 s before now.
        long now = System.currentTimeMillis();
        oldPhoto = write("photo/old.jpg", now - 3000_000);
        clip = write("record/clip.mp4", now - 2000_000);
        newPhoto = write("photo/new.jpg", now - 1000_000);
        // Registers a frame and a duration for the clip's path with Robolectric's retriever
        // shadow, so thumbnail and duration reads succeed.
        DataSource source = DataSource.toDataSource(clip.getAbsolutePath());
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
    }

    private static File write(String name, long time) throws Exception {
        File file = new File(MediaFileHelper.getBasePath() + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Asserted because a failed setLastModified would leave the three files with nearly equal
        // times, and the newest-first check would then prove nothing.
        assertTrue(file.setLastModified(time));
        return file;
    }

    private void openGallery() throws Exception {
        // MainActivity is settled first so its startup work is done. The album click then records
        // the started intent, and the gallery is built from that intent so it gets whatever
        // MainActivity sets on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.main_album).performClick();
        g = Robolectric.buildActivity(GalleryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
    }

    private <T extends View> T cell(int position, int id) {
        RecyclerView grid = g.findViewById(R.id.gallery_recyclerview);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the position must be on screen or this throws.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String title() {
        return ((TextView) g.findViewById(R.id.title_title)).getText().toString();
    }

    private void confirmDelete() throws InterruptedException {
        tap(g.findViewById(R.id.gallery_delete));
        // The latest dialog is the delete confirmation; its positive button carries out the
        // delete.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void back(int way) throws InterruptedException {
        if (way == 0) {
            // A full press, down then up, because the framework completes back handling on the up
            // event.
            g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();
        } else {
            tap(g.findViewById(R.id.title_back_re));
        }
    }

    private void assertShared(String file, String type) {
        Intent chooser = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(uri(file), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    private static String uri(String file) {
        // The URI the app's FileProvider gives out: the authority, the "media" root, then the path
        // relative to the base path.
        return "content://com.watermark.camera.aa.fileprovider/media/" + file;
    }

    private static void tap(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /**
     * Runs the main looper until no Rx work is left, waiting up to 5 s for the io threads.
     */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 500 rounds of 10 ms, about 5 s. The final assert makes a hung task fail this test
        // instead of leaking work into the next one.
        for (int i = 0; i < 500 && pending.get() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, pending.get());
    }
}
