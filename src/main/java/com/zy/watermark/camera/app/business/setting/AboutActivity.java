/*
 * Shows a static about screen whose toolbar title comes from resources and whose version line is
 * filled from AppInfo.getVersionName; the toolbar back button closes it.
 */
package com.zy.watermark.camera.app.business.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.t.base.util.AppInfo;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        findView(R.id.toolbar_back).setOnClickListener(this);
        ((TextView)findView(R.id.toolbar_title)).setText(getResources().getString(R.string.about_title));
        ((TextView)findView(R.id.about_version)).setText(AppInfo.getVersionName(this));
    }

    /**
     * Only the back button is registered with this listener, so any other id falls through and
     * does nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
