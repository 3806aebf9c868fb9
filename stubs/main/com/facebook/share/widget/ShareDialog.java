/* Stand-in for the Facebook share dialog (sharing service, not served here): a share of photo
 * content with a bitmap succeeds with a post id, anything else fails; the result reaches the
 * registered callback on the main thread, as the real dialog's activity result would. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public enum Mode {AUTOMATIC}

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content, Mode mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (content instanceof SharePhotoContent && !((SharePhotoContent) content).getPhotos().isEmpty()) {
                    for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                        if (photo.getBitmap() == null) {
                            callback.onError(new FacebookException("photo without a bitmap"));
                            return;
                        }
                    }
                    callback.onSuccess(new Sharer.Result(Long.toString(System.currentTimeMillis())));
                } else {
                    callback.onError(new FacebookException("unsupported content"));
                }
            }
        });
    }
}
