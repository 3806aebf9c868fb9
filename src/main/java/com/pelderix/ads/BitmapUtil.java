package com.pelderix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class BitmapUtil {

    /**
     * Null when the bytes are not an image.
     */
    static Bitmap toBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
