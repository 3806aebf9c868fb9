package com.zy.watermark.camera.app.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.t.base.util.Prefs;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.MainActivity;
import com.zy.watermark.camera.app.business.share.FaceBookActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
// The camera tests' sandbox and qualifiers: the mediation SDK the camera screen starts is apart
// from MediationTest's.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingActivityTest {

    /**
     * Bodies received on this path are what the feedback tests count and parse.
     */
    static final String OPINION_PATH = "/rest/app/saveAppOpinion";

    /** SettingActivity as MainActivity's camera_more opens it. */
    private SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.camera_more).performClick();
        return next(main, SettingActivity.class);
    }

    /** The screen from's last startActivity opened. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one;
        // checking the class name fails fast when a click opened some other screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume, with the captured intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    private void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of a 20 ms sleep plus a looper idle, about 10 s; it returns without
        // failing on timeout, which is why callers assert after it.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void switchesStoreMirrorAndShutterSound() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_mode_switch).performClick();
        settings.findViewById(R.id.setting_sound_switch).performClick();
        // With false and true as defaults, only stored values can pass these checks: one click
        // turns mirror mode on and the shutter sound off.
        assertTrue(Prefs.getBoolean(settings, "mirror_mode", false));
        assertFalse(Prefs.getBoolean(settings, "shutter_sound", true));
    }

    @Test
    public void qualityPopupStoresTheChoiceAndItsLabel() {
        // Stored before the screen opens, so its first label shows "Low" for 0.
        Prefs.putInt(RuntimeEnvironment.getApplication(), "image_quality", 0);
        SettingActivity settings = openSettings();
        TextView label = settings.findViewById(R.id.setting_quality_state);
        assertEquals("Low", label.getText().toString());

        settings.findViewById(R.id.setting_quality_ll).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The third row stores 2, shows "High" and closes the popup.
        popup.getContentView().findViewById(R.id.image_quality_pop_state3_ll).performClick();
        assertEquals(2, Prefs.getInt(settings, "image_quality", 1));
        assertEquals("High", label.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aboutShowsTheVersionName() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void feedbackReachesTheServerAndCloses() throws Exception {
        StandInServer server = StandInServer.start();
        // Counting from the current size keeps bodies already on the server out of the checks; the
        // new body is then read at index before.
        int before = server.received(OPINION_PATH).size();
        // A fixed ANDROID_ID makes the uid field of the posted JSON predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_feedback).performClick();
        final FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("More fonts please");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("me@example.org");
        feedback.findViewById(R.id.feedback_submit).performClick();
        idleUntil(feedback::isFinishing);

        assertTrue(feedback.isFinishing());
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        List<String> bodies = server.received(OPINION_PATH);
        assertEquals(before + 1, bodies.size());
        JSONObject sent = new JSONObject(bodies.get(before));
        assertEquals("More fonts please", sent.getString("content"));
        assertEquals("me@example.org", sent.getString("contact"));
        // The package name sent is the application's own id, the same one the market link below
        // uses.
        assertEquals("com.watermark.camera.aa", sent.getString("packageName"));
        assertEquals("device-1", sent.getString("uid"));
    }

    @Test
    public void feedbackWithoutContentOrServerKeepsTheForm() throws Exception {
        StandInServer server = StandInServer.start();
        int before = server.received(OPINION_PATH).size();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_feedback).performClick();
        final FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.feedback_content);

        // an empty content field is refused on the form and nothing is sent
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertNotNull(content.getError());
        assertNull(ShadowToast.getLatestToast());

        // a post that gets no answer (nothing listens at the proxy port) fails
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port; closing it at once leaves a port where connections are
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        try {
            content.setText("Crashes on start");
            feedback.findViewById(R.id.feedback_submit).performClick();
            idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("Sending failed, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // After the failure the loading view is hidden, submit is enabled again and the server
        // count is unchanged.
        assertEquals(View.GONE, feedback.findViewById(R.id.feedback_loading).getVisibility());
        assertTrue(feedback.findViewById(R.id.feedback_submit).isEnabled());
        assertEquals(before, server.received(OPINION_PATH).size());
    }

    @Test
    public void ratingStarsThankOrOpenTheMarket() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_rate).performClick();
        final Dialog low = ShadowDialog.getLatestDialog();
        // Three stars give a thank-you toast and start nothing; the null check holds because
        // settings has started no screen before this.
        low.findViewById(R.id.star_star3).performClick();
        idleUntil(() -> !low.isShowing());
        assertFalse(low.isShowing());
        assertEquals("Thanks for your rating! We will improve it!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.setting_rate).performClick();
        final Dialog high = ShadowDialog.getLatestDialog();
        // Five stars open the market page for the app's package and set the rated flag in Prefs.
        high.findViewById(R.id.star_star5).performClick();
        idleUntil(() -> !high.isShowing());
        assertFalse(high.isShowing());
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.watermark.camera.aa", market.getDataString());
        assertTrue(Prefs.getBoolean(settings, "cdts_rated_app_start", false));
    }

    @Test
    public void shareFinishesThroughTheFacebookDialog() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_fb).performClick();
        FaceBookActivity share = next(settings, FaceBookActivity.class);
        // Idling the looper is needed before the share screen reports finishing and its "Shared"
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
    }
}
