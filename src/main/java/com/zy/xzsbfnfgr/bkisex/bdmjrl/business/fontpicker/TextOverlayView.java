/*
 * Builds a white panel holding one text field that starts with the shared StyleConfig.timeZone.
 * Each edit writes the text back to that static field and copies it into the label the caller
 * passed in, so the setting and the panel change as the user types.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;

/**
 * Edits the custom text line of the watermark (StyleConfig.timeZone, drawn below the time and the
 * location) and shows it in the panel's label.
 */
public class TextOverlayView extends FrameLayout {

    TextView label;

    public TextOverlayView(Context context, TextView label) {
        super(context);
        this.label = label;
        setBackgroundColor(0xFFFFFFFF);
        EditText input = new EditText(context);
        input.setHint("Text");
        // Text is set before the watcher is added, so the starting value does not trigger a
        // write-back. A null value shows an empty field.
        input.setText(StyleConfig.timeZone);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores null rather than "", and the label falls back to
                // "Text", the same as the hint.
                StyleConfig.timeZone = s.length() == 0 ? null : s.toString();
                TextOverlayView.this.label.setText(s.length() == 0 ? "Text" : s.toString());
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
