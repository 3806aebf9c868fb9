/*
 * Lets the user type a custom location name and sends it back to the screen that opened it. The
 * done button stays greyed out and unclickable until the input holds non-blank text. Pressing done
 * returns the trimmed text as the "creat_location" extra with result code 4, which
 * LocationActivity.onActivityResult checks for. The back control finishes without setting a
 * result.
 */
package com.zy.watermark.camera.app.business.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.BaseActivity;

public class CreatLocationActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_location);

        // initViews must run after setContentView, so the ids it looks up exist in the inflated
        // layout.
        initViews();
    }

    /**
     * Shared with the text watcher, which switches its colour and clickability as the input
     * changes.
     */
    TextView doneButton;
    private EditText contentInput;

    private void initViews() {
        doneButton = (TextView) findView(R.id.creat_location_done);
        contentInput = (EditText) findView(R.id.creat_location_content);

        doneButton.setOnClickListener(this);
        // setOnClickListener makes it clickable; it stays off until a name is typed.
        doneButton.setClickable(false);

        findView(R.id.title_back_re).setOnClickListener(this);
        ((TextView) findView(R.id.title_title)).setText(getResources().getString(R.string.creat_location_title));

        setupTextWatcher();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_re:
                finish();
                break;

            case R.id.creat_location_done:
                Intent intent = new Intent();
                // The text is trimmed, matching the watcher's blank check, so "  Home " is
                // returned as "Home".
                intent.putExtra("creat_location", contentInput.getText().toString().trim());
                // LocationActivity only adds the name when the result code is exactly 4, so this
                // value and that check must change together.
                setResult(4, intent);
                finish();
                break;
        }
    }


    // Enables the done button only while the input is not empty
    private void setupTextWatcher() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, since the value is sent trimmed.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    doneButton.setTextColor(getResources().getColor(R.color.location_unselect2));
                    doneButton.setClickable(false);
                } else {
                    doneButton.setTextColor(getResources().getColor(R.color.location_select));
                    doneButton.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


}
