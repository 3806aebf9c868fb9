/*
 * Decides at startup how to share the app's bundled picture. When the Facebook share dialog can
 * show photo content, it builds a one-photo SharePhotoContent from the drawable, shows a progress
 * dialog and opens the share dialog; the dialog's callbacks dismiss the progress dialog, toast the
 * outcome and finish. Otherwise it saves the drawable as a PNG in the app's files directory, turns
 * the path into a URI through FileUriHelper and sends it with an ACTION_SEND chooser. The callback
 * manager created in the first branch is what onActivityResult forwards results to, and that
 * forwarding is the only way the share callbacks run.
 */
package com.zy.watermark.camera.app.business.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.util.FileUriHelper;
import com.zy.watermark.camera.app.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a bundled picture through the Facebook share dialog, or hands it to the system chooser
 * when that dialog cannot show. The activity always finishes once the share ends.
 */
public class FaceBookActivity extends Activity {

    /**
     * Created only in the Facebook branch of onCreate. It receives the results that
     * onActivityResult forwards and dispatches them to the registered share callback.
     */
    public CallbackManager callbackManager;
    ShareDialog shareDialog;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before ShareDialog is queried or built.
        FacebookSdk.sdkInitialize(this);
        // Photo-content support decides whether the Facebook dialog is used.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // Created on first use and reused if it already exists; every share callback dismisses
            // it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, android.R.style.Theme_Material_Light_Dialog);
                progressDialog.setMessage(getString(R.string.loading_data));
            }
            progressDialog.show();

            // The photo comes from the drawable resource.
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share_picture))
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            // The callback is registered before show(), so the result that comes back through
            // onActivityResult has a receiver.
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new
                    FacebookCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The untyped result object is cast to Sharer.Result, the type this
                            // share dialog reports.
                            handleResult((Sharer.Result) o);
                        }

                        public void handleResult(Sharer.Result result) {
                            progressDialog.dismiss();
                            // A success toast appears only when the result carries a non-empty
                            // post id; the activity finishes either way.
                            if (!TextUtils.isEmpty(result.getPostId())) {
                                ToastUtils.showToast(R.string.share_success);
                            }
                            finish();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            progressDialog.dismiss();
                            Log.e("zz1122", exception.getMessage().toString());
                            ToastUtils.showToast(R.string.share_fail);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            progressDialog.dismiss();
                            ToastUtils.showToast(R.string.share_canel);
                            finish();
                        }
                    });
            // AUTOMATIC mode lets the SDK pick how the dialog is presented.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        } else {
            // The same picture, through the app's file provider.
            Uri uri = FileUriHelper.getUri(this, writeSharePicture());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the content URI; without it the target could
            // not open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "Share"));
            // Finishes straight after launching the chooser, which runs as its own activity.
            finish();
        }
    }


    /**
     * Writes the bundled share picture into the app's files and returns its path.
     */
    private String writeSharePicture() {
        // The same file name is used every time, so each call overwrites the previous copy.
        File file = new File(getFilesDir(), "share_picture.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            BitmapFactory.decodeResource(getResources(), R.drawable.share_picture)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, because the IOException is only printed.
        return file.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the Facebook SDK, which then calls onSuccess, onError or
        // onCancel on the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
