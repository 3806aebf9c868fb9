package com.zy.watermark.camera.app.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Process-wide state of the camera screen, and the video player hand-off.
 */
public class AppState {

    /**
     * Set once the camera has been opened with a preview size.
     */
    public static boolean cameraReady;
    public static boolean inBackground;

    /**
     * Plays a recorded clip in the device's video player.
     */
    public static void playVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUriHelper.getUri(context, path), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
