package com.zy.watermark.camera.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.watermark.camera.aa.R;

/**
 * Exit screen opened by the back key on the camera screen: its exit button leaves the app through
 * result 9, back returns to the camera. (Interim: the app's ad layer's TSExitActivity takes its
 * place once that layer builds.)
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(9);
                finish();
            }
        });
    }
}
