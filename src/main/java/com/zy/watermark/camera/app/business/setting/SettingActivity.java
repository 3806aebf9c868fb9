/*
 * Settings screen that mirrors three persisted Prefs keys: mirror_mode and shutter_sound on
 * switches, and image_quality as a label. It also opens share, feedback, about and rating screens.
 * onCreate builds the views and restores the switches and label from Prefs before any listener is
 * attached. Quality is changed through ImageQualityPopup, which writes the preference and then
 * calls back onQualityChanged here to refresh the label.
 */
package com.zy.watermark.camera.app.business.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.t.base.util.Prefs;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.share.ShareOptionsDialog;
import com.zy.watermark.camera.app.BaseActivity;
import com.zy.watermark.camera.app.business.setting.quality.ImageQualityPopup;
import com.zy.watermark.camera.app.business.setting.quality.QualityChangeListener;
import com.zy.watermark.camera.app.util.Analytics;
import com.t.tvk.hwg.Views.RatingDialog;

/**
 * Acts as its own click handler for every row and as the QualityChangeListener handed to the
 * quality popup.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, QualityChangeListener{

    private LinearLayout modeLayout;
    private SwitchCompat modeSwitch;

    private LinearLayout qualityLayout;
    private TextView qualityText;

    private LinearLayout soundLayout;
    private SwitchCompat soundSwitch;

    private TextView rateText;
    private TextView shareText;
    private TextView feedbackText;
    private TextView aboutText;

    /**
     * Used only as the anchor view when showing the quality popup.
     */
    private ScrollView scrollView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.setting_scroll);

        modeLayout = (LinearLayout) findViewById(R.id.setting_mode_ll);
        modeSwitch = (SwitchCompat) findViewById(R.id.setting_mode_switch);

        qualityLayout = (LinearLayout) findViewById(R.id.setting_quality_ll);
        qualityText = (TextView) findViewById(R.id.setting_quality_state);

        soundLayout = (LinearLayout) findViewById(R.id.setting_sound_ll);
        soundSwitch = (SwitchCompat) findViewById(R.id.setting_sound_switch);

        rateText = (TextView) findViewById(R.id.setting_rate);
        shareText = (TextView) findViewById(R.id.setting_share);
        feedbackText = (TextView) findViewById(R.id.setting_feedback);
        aboutText = (TextView) findViewById(R.id.setting_about);

        shareText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        rateText.setOnClickListener(this);
        qualityLayout.setOnClickListener(this);

        findView(R.id.toolbar_back).setOnClickListener(this);
        ((TextView)findView(R.id.toolbar_title)).setText(getResources().getString(R.string.setting_title));

        // Defaults when nothing is stored: mirror off, quality 1 (the middle label), shutter sound
        // on.
        modeSwitch.setChecked(Prefs.getBoolean(this, "mirror_mode", false));
        int imageQuality = Prefs.getInt(SettingActivity.this, "image_quality", 1);
        // A stored quality outside 0 to 2 matches no case, so the label keeps whatever text the
        // layout gave it.
        switch (imageQuality) {
            case 0:
                qualityText.setText(getResources().getString(R.string.setting_quiality_state1));
                break;
            case 1:
                qualityText.setText(getResources().getString(R.string.setting_quiality_state2));
                break;
            case 2:
                qualityText.setText(getResources().getString(R.string.setting_quiality_state3));
                break;
        }
        soundSwitch.setChecked(Prefs.getBoolean(this, "shutter_sound", true));

        // Listeners go on only after setChecked has restored saved values, so restoring does not
        // log analytics events or write the same values back to Prefs.
        initModeListener();
        initSoundListener();
    }

    /**
     * Only the views registered in initViews reach here. The mode and sound rows themselves are
     * not clickable; only their switches react.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_share:
                new ShareOptionsDialog(this).show();
                break;
            case R.id.setting_feedback:
                Analytics.logEvent("touch_feedback");
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_quality_ll:
                Analytics.logEvent("setting_img_quality");
                // The popup reads and writes image_quality itself and reports the choice through
                // onQualityChanged.
                ImageQualityPopup.show(scrollView, this);
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.setting_rate:
                Analytics.logEvent("touch_rate");
                RatingDialog rateDialog = new RatingDialog(this);
                rateDialog.show();
                break;
        }
    }

    private void initModeListener() {
        modeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires for every toggle and stores the new state straight away; there is no separate
            // save step.
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Analytics.logEvent("setting_mirror_click");
                Prefs.putBoolean(SettingActivity.this, "mirror_mode", isChecked);
            }
        });
    }

    private void initSoundListener() {
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Analytics.logEvent("setting_camera_sound");
                Prefs.putBoolean(SettingActivity.this, "shutter_sound", isChecked);
            }
        });
    }

    /**
     * Uses the same 0, 1, 2 to label mapping as initViews. For example, picking the first popup
     * row calls this with 0 and shows setting_quiality_state1.
     */
    @Override public void onQualityChanged(int quality) {
        switch (quality) {
            case 0:
                qualityText.setText(getResources().getString(R.string.setting_quiality_state1));
                break;
            case 1:
                qualityText.setText(getResources().getString(R.string.setting_quiality_state2));
                break;
            case 2:
                qualityText.setText(getResources().getString(R.string.setting_quiality_state3));
                break;
        }
    }
}
