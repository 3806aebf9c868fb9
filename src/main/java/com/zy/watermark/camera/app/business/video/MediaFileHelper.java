package com.zy.watermark.camera.app.business.video;

import android.content.res.Resources;

import com.zy.watermark.camera.app.application.MainApplication;

import java.io.File;

/**
 * Where photos and clips are stored, and the screen size taps are mapped over.
 */
public class MediaFileHelper {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * The app's media folder, ending in '/'.
     */
    public static String getBasePath() {
        return MainApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /**
     * The path of fileName in subDir of the media folder, which is created if needed.
     */
    public static String createMediaPath(String subDir, String fileName) {
        File dir = new File(getBasePath() + subDir);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
