/*
 * Posts the user's feedback as one JSON request through ApiClient on a background thread, then
 * reports the outcome back on the owning FeedbackActivity. The task reads and writes that
 * activity's submitButton, loadingView, contentEdit and submittedContent directly, so it must be
 * executed while the activity's views exist. It expects execute(content, contact) in that order.
 */
package com.zy.watermark.camera.app.business.setting;

import android.view.View;
import android.widget.Toast;

import com.t.base.util.DeviceUtils;
import android.os.AsyncTask;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.api.ApiClient;

import org.json.JSONObject;

// Sends the feedback content and contact in the background and reports the result to the activity.
class FeedbackTask extends AsyncTask<String, Void, Boolean> {

    final FeedbackActivity activity;

    FeedbackTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Disabling submit before the request starts blocks repeat taps; onPostExecute turns it back
     * on for both outcomes.
     */
    @Override protected void onPreExecute() {
        super.onPreExecute();
        activity.submitButton.setEnabled(false);

    }

    @Override protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        activity.loadingView.setVisibility(View.GONE);
        activity.submitButton.setEnabled(true);

        // On success the current editor text is copied into submittedContent before finish(), so
        // the activity can see what was sent.
        if (aBoolean) {
            activity.submittedContent = activity.contentEdit.getText().toString();
            Toast.makeText(activity, activity.getResources().getString(R.string.feedback_succ), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception, including missing params or a failed JSON put, is caught and leaves the
     * result false, which onPostExecute shows as the failure toast.
     */
    @Override protected Boolean doInBackground(String[] params) {
        Boolean res = false;
        try {
            JSONObject j = new JSONObject();
            j.put("content", params[0]);
            j.put("contact", params[1]);
            j.put("packageName", activity.getPackageName());
            j.put("uid", DeviceUtils.getUid(activity.getApplicationContext()));
            res = new ApiClient().requestSucceeds(j.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
