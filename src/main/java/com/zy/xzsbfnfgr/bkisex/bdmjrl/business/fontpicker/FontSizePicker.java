/*
 * Binds a seek bar to StyleConfig.fontSize in the range 10 to 100, writing the size on every move
 * and updating the preview text only when the drag ends.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;

public class FontSizePicker extends FrameLayout {
    TextView preview;
    private SeekBar seekBar;

    public FontSizePicker(Context context, TextView preview) {
        super(context);
        this.preview = preview;
        setupSeekBar();
    }

    private void setupSeekBar() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_font_size, this, true);
        seekBar = (SeekBar) findViewById(R.id.font_seekBar);
        // progress 0..90 maps to font sizes 10..100
        seekBar.setMax(90);
        // Set before the listener is attached, so this doesn't fire onProgressChanged; e.g. a
        // stored size of 24 gives progress 14, and a fractional size is truncated.
        seekBar.setProgress((int) StyleConfig.fontSize - 10);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic progress changes also update the size.
                StyleConfig.fontSize = 10 + progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                preview.setText("" + (10 + seekBar.getProgress()));
            }
        });
    }
}
