package com.zy.watermark.camera.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the picked watermark picture and keeps its original, since saving a photo replaces the
 * shared picture with a rescaled copy.
 */
public class BitmapUtils {

    /**
     * Longest side of a decoded picture, in px.
     */
    static final int MAX_SIDE = 1024;

    private static Bitmap cached;

    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        // A file that is no picture leaves the kept one.
        if (decoded != null) {
            cached = decoded;
        }
        return decoded;
    }

    /**
     * The picture as last decoded.
     */
    public static Bitmap getCachedBitmap() {
        return cached;
    }
}
