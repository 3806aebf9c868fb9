/*
 * Base of the app's screens; findView simply returns what findViewById finds.
 */
package com.zy.watermark.camera.app;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    public View findView(int id) {
        return findViewById(id);
    }
}
