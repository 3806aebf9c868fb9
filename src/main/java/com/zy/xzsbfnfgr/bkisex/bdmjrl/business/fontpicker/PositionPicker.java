/*
 * Offers six positions, three along the top and three along the bottom, as image buttons and
 * records the chosen one as an index in StyleConfig. The target passed in picks which index is
 * used: 0 means the photo index, any other value the video index. The constructor highlights the
 * stored choice; each click first resets all six images, then highlights the tapped one, logs an
 * analytics event, stores the index, sets the label text and, for the non-photo target, calls
 * stopRender on the camera view.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.watermark.camera.app.business.video.CameraView;
import com.zy.watermark.camera.app.util.Analytics;

/**
 * Takes the label TextView from the caller and writes the chosen position's name into it on every
 * click.
 */
public class PositionPicker extends LinearLayout implements View.OnClickListener {
    private TextView label;
    private ImageView topLeftImage;
    private ImageView topMiddleImage;
    private ImageView topRightImage;
    private ImageView bottomLeftImage;
    private ImageView bottomMiddleImage;
    private ImageView bottomRightImage;
    /**
     * 0 selects the photo index; any other value selects the video index and makes clicks call
     * cameraView.stopRender.
     */
    private int target;
    private CameraView cameraView;

    public PositionPicker(Context context, int target, CameraView cameraView, TextView label) {
        super(context);
        this.target = target;
        this.cameraView = cameraView;
        this.label = label;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_font_position, this, true);
        topLeftImage = (ImageView) findViewById(R.id.pos_lt);
        topMiddleImage = (ImageView) findViewById(R.id.pos_mt);
        topRightImage = (ImageView) findViewById(R.id.pos_rt);
        bottomLeftImage = (ImageView) findViewById(R.id.pos_lb);
        bottomMiddleImage = (ImageView) findViewById(R.id.pos_mb);
        bottomRightImage = (ImageView) findViewById(R.id.pos_rb);
        // All six images share this instance as click listener, so onClick tells them apart by
        // view id.
        topLeftImage.setOnClickListener(this);
        topMiddleImage.setOnClickListener(this);
        topRightImage.setOnClickListener(this);
        bottomLeftImage.setOnClickListener(this);
        bottomMiddleImage.setOnClickListener(this);
        bottomRightImage.setOnClickListener(this);
        // Index order is 0 top left, 1 top middle, 2 top right, 3 bottom left, 4 bottom middle, 5
        // bottom right, the same order onClick writes; an index outside 0 to 5 leaves every image
        // as the layout set it.
        if (target == 0) {
            switch (StyleConfig.photoPositionIndex) {
                case 0:
                    topLeftImage.setImageResource(R.drawable.btn_lt_chose);
                    break;
                case 1:
                    topMiddleImage.setImageResource(R.drawable.btn_mt_chose);
                    break;
                case 2:
                    topRightImage.setImageResource(R.drawable.btn_rt_chose);
                    break;
                case 3:
                    bottomLeftImage.setImageResource(R.drawable.btn_lb_chose);
                    break;
                case 4:
                    bottomMiddleImage.setImageResource(R.drawable.btn_mb_chose);
                    break;
                case 5:
                    bottomRightImage.setImageResource(R.drawable.btn_rb_chose);
                    break;
            }
        } else {
            // Same mapping as above, read from the video index instead.
            switch (StyleConfig.videoPositionIndex) {
                case 0:
                    topLeftImage.setImageResource(R.drawable.btn_lt_chose);
                    break;
                case 1:
                    topMiddleImage.setImageResource(R.drawable.btn_mt_chose);
                    break;
                case 2:
                    topRightImage.setImageResource(R.drawable.btn_rt_chose);
                    break;
                case 3:
                    bottomLeftImage.setImageResource(R.drawable.btn_lb_chose);
                    break;
                case 4:
                    bottomMiddleImage.setImageResource(R.drawable.btn_mb_chose);
                    break;
                case 5:
                    bottomRightImage.setImageResource(R.drawable.btn_rb_chose);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Resetting before the switch leaves exactly one image highlighted after a click on any of
        // the six.
        resetImages();
        // Ids other than the six skip every case but still reach the reset and the stopRender
        // step.
        switch (v.getId()) {
            case R.id.pos_lt:
                Analytics.logEvent("image_left_top");
                topLeftImage.setImageResource(R.drawable.btn_lt_chose);
                // E.g. with target 1, tapping top left stores 0 in videoPositionIndex and leaves
                // the photo index as it was.
                if (target == 0)
                    StyleConfig.photoPositionIndex = 0;
                else
                    StyleConfig.videoPositionIndex = 0;
                // The label gets a fixed English name for the position, not a string resource.
                label.setText("Top Left");
                break;
            case R.id.pos_mt:
                Analytics.logEvent("image_middle_top");
                topMiddleImage.setImageResource(R.drawable.btn_mt_chose);
                if (target == 0)
                    StyleConfig.photoPositionIndex = 1;
                else
                    StyleConfig.videoPositionIndex = 1;
                label.setText("Top Middle");
                break;
            case R.id.pos_rt:
                Analytics.logEvent("image_right_top");
                topRightImage.setImageResource(R.drawable.btn_rt_chose);
                if (target == 0)
                    StyleConfig.photoPositionIndex = 2;
                else
                    StyleConfig.videoPositionIndex = 2;
                label.setText("Top Right");
                break;
            case R.id.pos_lb:
                Analytics.logEvent("image_left_bottom");
                bottomLeftImage.setImageResource(R.drawable.btn_lb_chose);
                if (target == 0)
                    StyleConfig.photoPositionIndex = 3;
                else
                    StyleConfig.videoPositionIndex = 3;
                label.setText("Bottom Left");
                break;
            case R.id.pos_mb:
                Analytics.logEvent("image_middle_bottom");
                bottomMiddleImage.setImageResource(R.drawable.btn_mb_chose);
                if (target == 0)
                    StyleConfig.photoPositionIndex = 4;
                else
                    StyleConfig.videoPositionIndex = 4;
                label.setText("Bottom Middle");
                break;
            case R.id.pos_rb:
                Analytics.logEvent("image_right_bottom");
                bottomRightImage.setImageResource(R.drawable.btn_rb_chose);
                if (target == 0)
                    StyleConfig.photoPositionIndex = 5;
                else
                    StyleConfig.videoPositionIndex = 5;
                label.setText("Bottom Right");
                break;
        }
        // Runs after the new index is stored, and only for the non-photo target.
        if (target != 0) {
            cameraView.stopRender();
        }
    }

    /**
     * Puts all six images back to their normal drawables; public, so callers can clear the
     * highlight without changing any index.
     */
    public void resetImages() {
        topLeftImage.setImageResource(R.drawable.btn_lt_normal);
        topMiddleImage.setImageResource(R.drawable.btn_mt_normal);
        topRightImage.setImageResource(R.drawable.btn_rt_normal);
        bottomLeftImage.setImageResource(R.drawable.btn_lb_normal);
        bottomMiddleImage.setImageResource(R.drawable.btn_mb_normal);
        bottomRightImage.setImageResource(R.drawable.btn_rb_normal);
    }
}
