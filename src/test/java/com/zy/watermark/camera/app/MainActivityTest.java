/*
 * Builds the camera screen under Robolectric on a 360x640 dp xxhdpi screen with native graphics.
 * It checks that the camera view, the top and option bars, the shutter and the album, camera and
 * video tabs are visible, and that the shutter is enabled.
 */
package com.zy.watermark.camera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.watermark.camera.aa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
// The camera tests' sandbox and qualifiers: the mediation SDK the camera screen starts is apart
// from MediationTest's.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {

    @Test
    public void launcherOpensTheCameraScreenWithItsControls() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] shown = {R.id.camera_view, R.id.camera_top_fl, R.id.camera_option_ll, R.id.camera_btn,
                R.id.main_bottom_option, R.id.main_album, R.id.main_camera, R.id.main_video};
        for (int id : shown) {
            // The message is the view's resource entry name, so a failure names the view that is
            // not visible.
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE,
                    activity.findViewById(id).getVisibility());
        }
        assertTrue(activity.findViewById(R.id.camera_btn).isEnabled());
    }
}
