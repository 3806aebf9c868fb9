/*
 * Checks that SdkManager's engine calls still answer each callback exactly once, with an empty
 * string, when there is no server, and that configure stores a package name under its id and key.
 */
package com.norlanex.mdt.core.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @Test
    public void theEngineCallsReturnAndAnswerEmptyWithoutTheNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        final List<String> answers = new ArrayList<>();
        // Each callback overrides one method only, so the expected list also shows which method
        // each call used: onError for three calls, onResult for prepareShowAd.
        SdkManager.ResultCallback errors = new SdkManager.ResultCallback() {
            @Override
            public void onError(String error) {
                answers.add("error:" + error);
            }
        };
        SdkManager.ResultCallback results = new SdkManager.ResultCallback() {
            @Override
            public void onResult(String result) {
                answers.add("result:" + result);
            }
        };
        // A minimal object and unparseable text are both registered; the test only needs neither
        // call to throw.
        SdkManager.register(activity, "{}");
        SdkManager.register(activity, "not json");
        SdkManager.prepareAd(activity, 1, "k", new Object(), errors);
        SdkManager.reportReady(activity, 1, "k", new Object(), errors);
        SdkManager.prepareShowAd(activity, 1, "k", 7, new Object(), results);
        SdkManager.reportShow(activity, 1, "k", 7, new Object(), errors);
        assertEquals("[error:, error:, result:, error:]", answers.toString());
        assertEquals("", SdkManager.fetchString(1, "k"));

        // After configure, (1, "k") resolves to the package, while fetchString for (2, "k") is
        // still empty, so values are kept per id.
        SdkManager.configure(activity, 1, "k", "p", "com.example.app", 7);
        assertEquals("com.example.app", SdkManager.resolvePackageName(1, "k"));
        assertEquals("", SdkManager.fetchString(2, "k"));
    }
}
