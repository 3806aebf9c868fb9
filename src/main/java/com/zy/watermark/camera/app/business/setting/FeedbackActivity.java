/*
 * Feedback form: onCreate binds the form's views from activity_feedback, and a tap on submit
 * checks the message, shows the loading view and hands the message and contact to FeedbackTask,
 * which is given this activity.
 */
package com.zy.watermark.camera.app.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.BaseActivity;

/**
 * The feedback form: a message and a contact, sent by FeedbackTask.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views of activity_feedback, bound in onCreate; onClick relies on them being set.
     */
    View submitButton;
    View loadingView;
    EditText contentEdit;
    EditText contactEdit;
    /**
     * The message last sent successfully.
     */
    String submittedContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findView(R.id.toolbar_title)).setText(getResources().getString(R.string.feedback_title));
        findView(R.id.toolbar_back).setOnClickListener(this);
        contentEdit = (EditText) findView(R.id.feedback_content);
        contactEdit = (EditText) findView(R.id.feedback_contact);
        loadingView = findView(R.id.feedback_loading);
        submitButton = findView(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
        } else if (v.getId() == R.id.feedback_submit) {
            String content = contentEdit.getText().toString().trim();
            // A message of only spaces trims to empty, so it is refused and the hint is shown as
            // the field's error; nothing is sent.
            if (TextUtils.isEmpty(content)) {
                contentEdit.setError(getResources().getString(R.string.feedback_content_hint));
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            // The contact is trimmed but may be empty; only the message is required.
            new FeedbackTask(this).execute(content, contactEdit.getText().toString().trim());
        }
    }
}
