/*
 * Test screen that sets a fixed layout and gives its test button a click handler that does
 * nothing.
 */
package com.t.tvk.hwg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.t.tvk.hwg.promo.ResUtil;

public class TSMainActivity2 extends Activity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_tsmain2);

        this.context = this;

        // The click handler is empty, so pressing the button has no effect.
        findViewById(ResUtil.getViewId(this,"cdts_test_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
