/*
 * Decodes captured image bytes on a background AsyncTask, turns or mirrors the bitmap by mode and
 * StyleConfig.alignment, then draws a timestamp, the format line, the time-zone line and an
 * optional background bitmap onto it before writing a JPEG to path. The result is handled back on
 * the main thread. Success shows an ad and a toast with the path, asks the media scanner to index
 * the file and calls the SaveCallback. Failure shows a toast. Drawing reads shared static
 * StyleConfig fields and replaces StyleConfig.background with its scaled copy, so later saves
 * start from that copy.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.camera.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import com.t.base.util.Prefs;
import com.t.tvk.hwg.AdManager;
import com.watermark.camera.aa.R;
import com.zy.watermark.camera.app.application.MainApplication;
import com.zy.watermark.camera.app.business.fontpicker.style.StyleConfig;
import com.zy.watermark.camera.app.util.TimestampFormatter;

import java.io.FileOutputStream;

public class PhotoSaver {
    String path;
    /**
     * Encoded image bytes; null or undecodable bytes end in an exception inside doInBackground, so
     * the save reports failure.
     */
    byte[] data;
    /**
     * Picks the orientation rule in applyWatermark: 0 turns by alignment, 1 may mirror or turns
     * the other way, and any other value leaves the photo unturned.
     */
    private int mode;
    /**
     * Notified only after the file has been written successfully.
     */
    SaveCallback callback;

    Context context;

    public PhotoSaver(Context context, String path, byte[] data, int mode, SaveCallback callback) {
        this.context = context;
        this.path = path;
        this.data = data;
        this.mode = mode;
        this.callback = callback;
    }


    /**
     * Returns at once; decoding, drawing and writing run off the main thread, and context is used
     * later for the toast, ad and scanner.
     */
    public void save(){

        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {

                try {
                    Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length);

                    // Watermarking happens before the file is opened, so a failure here leaves no
                    // new file at path.
                    Bitmap newImage = applyWatermark(origin, TimestampFormatter.now());

                    FileOutputStream fos = new FileOutputStream(path);
                    try {
                        // The chosen image quality (0 Low, 1 Medium, 2 High) gives JPEG quality
                        // 60, 80 or 100.
                        newImage.compress(Bitmap.CompressFormat.JPEG, 60 + 20 * Prefs.getInt(context, "image_quality", 1), fos);
                        // The stream is closed in finally even if compress throws; that exception
                        // still reaches the catch below and the task returns false.
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // The bitmap from applyWatermark is only needed for compression, so its pixels
                    // are freed right after.
                    newImage.recycle();
                    return  true;
                } catch (Exception e) {
                    // Any exception, from decoding to writing, turns into a false result rather
                    // than crashing the task.
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                showResult(aBoolean);
            }

            protected void showResult(Boolean result) {
                if (result) {
                    //广告
                    AdManager.getInstance().showAd(context);
                    // Toast text is the success string with the saved path appended directly.
                    Toast.makeText(context, MainApplication.getInstance().getApplicationContext().getResources().getString(R.string.save_success_tip) + path , Toast.LENGTH_SHORT).show();
                    // Indexes the new file so it shows up in the media store.
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                    callback.onPhotoSaved(path);
                } else {
                    Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute();

    }

    /**
     * Returns a new mutable bitmap with the watermark drawn on it. Text blocks are placed by
     * photoPositionIndex (0 to 2 top left, centre, right; 3 to 5 bottom left, centre, right),
     * while the background uses videoPositionIndex.
     */
    final Bitmap applyWatermark(final Bitmap photo, String src) {
        Matrix rotation = new Matrix();
        int w = photo.getWidth();
        int h = photo.getHeight();

        Bitmap base;
        // Mode 0: alignment 2 turns -90, 0 turns 90, 3 turns 180, and 1 leaves the matrix at
        // identity.
        if (mode == 0) {
            base = photo;
            if (StyleConfig.alignment == 2) {
                rotation.setRotate(-90);
            } else if (StyleConfig.alignment == 0) {
                rotation.setRotate(90);
            } else if(StyleConfig.alignment == 3){
                rotation.setRotate(180);
            }
        } else if (mode == 1) {
            if (Prefs.getBoolean(context, "mirror_mode", false)) {
                // A -1 x-scale mirrors the photo left to right. The mirrored copy is then always
                // turned 90 degrees, whatever the alignment.
                float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1};
                Matrix matrixMirrorY = new Matrix();
                matrixMirrorY.setValues(mirrorY);

                matrixMirrorY.postTranslate(w * 2, 0);
                base = Bitmap.createBitmap(photo, 0, 0, w, h, matrixMirrorY, true);
                rotation = new Matrix();
                rotation.setRotate(90);
            } else if (StyleConfig.alignment == 0) {
                rotation.setRotate(270);
                base = photo;
            } else if (StyleConfig.alignment == 2) {
                rotation.setRotate(90);
                base = photo;
            } else {
                base = photo;
                if(StyleConfig.alignment == 3){
                    rotation.setRotate(180);
                }
            }
        } else {
            base = photo;
        }

        Bitmap bitmap;
        if (StyleConfig.alignment == 1 || rotation.isIdentity()) {
            // Alignment 1, or no turn, skips the matrix (with which createBitmap would hand back
            // the immutable source); the ARGB_8888 copy is mutable, which Canvas needs for drawing.
            bitmap = Bitmap.createBitmap(base.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            // w and h are the source size, so the whole image is turned; a 90 or 270 turn swaps
            // the canvas width and height.
            bitmap = Bitmap.createBitmap(base, 0, 0, w, h, rotation, true);
        }
        Canvas canvas = new Canvas(bitmap);
        // These are the sizes after turning, and every position below is measured against them.
        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setColor(StyleConfig.textColor);
        if (StyleConfig.fontTypeface != null) {
            textPaint.setTypeface(StyleConfig.fontTypeface);
        }

        // Font size scales with the turned canvas width, e.g. fontSize 40 on a 3000 px wide canvas
        // with marginRight 1000 gives 120 px.
        textPaint.setTextSize(StyleConfig.fontSize * canvasWidth / StyleConfig.marginRight);


        float dateTextWidth;
        float dateTextHeight;

        float TimeTextWidth;
        float timeZoneHeight;

        float logoTextWidth;
        float logoTextHeight;

        float topX = 0;
        float topY = 0;

        float tlX = 0;
        float tlY = 0;

        float bottomX = 0;
        float bottomY = 0;

        textPaint.getFontMetrics();
        float textViewSpace = 0;

        // Date Text Width & Height
        if (!TextUtils.isEmpty(src)) {
            dateTextWidth = textPaint.measureText(src);
            // dateTextHeight grows to the stacked height of the date, time-zone and format
            // layouts. A bottom position then lifts the date far enough to leave room for the
            // format and time-zone lines drawn beneath it.
            dateTextHeight = new StaticLayout(src, textPaint, canvas.getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getHeight();

            if (!TextUtils.isEmpty(StyleConfig.timeZone)) {
                textViewSpace = new StaticLayout(StyleConfig.timeZone, textPaint, canvas.getWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getHeight();
                dateTextHeight += textViewSpace;
            }
            if (!TextUtils.isEmpty(StyleConfig.format)) {
                dateTextHeight += new StaticLayout(StyleConfig.format, textPaint,
                        canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                        0.0F, true).getHeight();
            }

            // An index outside 0 to 5 leaves topX and topY at 0, the top left. Example for case 4:
            // a canvas 3000 wide with text 600 wide gives topX 1200.
            switch (StyleConfig.photoPositionIndex) {
                case 0: //左上
                    topX = topY = 0;
                    break;

                case 1: //中上
                    topX = (canvasWidth - dateTextWidth) / 2;
                    topY = 0;
                    break;

                case 2: //右上
                    topX = (canvasWidth - dateTextWidth);
                    topY = 0;
                    break;

                case 3: //左下
                    topX = 0;
                    topY = (canvasHeight - dateTextHeight);
                    break;

                case 4: //中下
                    topX = (canvasWidth - dateTextWidth) / 2;
                    topY = (canvasHeight - dateTextHeight);
                    break;

                case 5: //右下
                    topX = (canvasWidth - dateTextWidth);
                    topY = (canvasHeight - dateTextHeight);
                    break;
            }

            StaticLayout layout = new StaticLayout(src, textPaint, canvas.getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // The save and restore pair keeps this translation from shifting the later blocks.
            canvas.save();

            // Text as wide as the canvas or wider starts at x 0. The layout wraps at canvas width,
            // and the centred or right formula would go negative.
            if (dateTextWidth >= canvas.getWidth()) {
                canvas.translate(0, topY);
            } else {
                canvas.translate(topX, topY);
            }

            layout.draw(canvas);
            canvas.restore();
        }


        // Logo Text Width & Height
        if (!TextUtils.isEmpty(StyleConfig.format)) {
            logoTextWidth = textPaint.measureText(StyleConfig.format);
            // For bottom positions the format block's height includes the time-zone line, so the
            // time zone still fits below it.
            logoTextHeight = new StaticLayout(StyleConfig.format, textPaint,
                    canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                    0.0F, true).getHeight();

            if (!TextUtils.isEmpty(StyleConfig.timeZone)) {
                timeZoneHeight = new StaticLayout(StyleConfig.timeZone, textPaint, canvas.getWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getHeight();
                logoTextHeight += timeZoneHeight;
            }

            if (!TextUtils.isEmpty(src)) {
                // For top positions the format line sits just below the date layout.
                textViewSpace = new StaticLayout(src, textPaint, canvas.getWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getHeight();
                tlY = textViewSpace;
            }

            switch (StyleConfig.photoPositionIndex) {
                case 0: //左上
                    tlX = 0;
                    tlY += 0;
                    break;

                case 1: //中上
                    tlX = (canvasWidth - logoTextWidth) / 2;
                    tlY += 0;
                    break;

                case 2: //右上
                    tlX = (canvasWidth - logoTextWidth);
                    tlY += 0;
                    break;

                case 3: //左下
                    tlX = 0;
                    tlY = canvasHeight - logoTextHeight;
                    break;

                case 4: //中下
                    tlX = (canvasWidth - logoTextWidth) / 2;
                    tlY = canvasHeight - logoTextHeight;
                    break;

                case 5: //右下
                    tlX = (canvasWidth - logoTextWidth);
                    tlY = canvasHeight - logoTextHeight;
                    break;

                // An unknown index puts this block at the top left, with tlX 0 and tlY 0, unlike
                // the date block.
                default:
                    tlY = 0;
                    break;
            }

            StaticLayout logolayout = new StaticLayout(StyleConfig.format, textPaint,
                    canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                    0.0F, true);
            canvas.save();

            if (logoTextWidth >= canvas.getWidth()) {
                canvas.translate(0, tlY);
            } else {
                canvas.translate(tlX, tlY);
            }

            logolayout.draw(canvas);

            canvas.restore();
        }

        // Timezone Width & Height
        if (StyleConfig.timeZone != null) {
            TimeTextWidth = textPaint.measureText(StyleConfig.timeZone);
            // tlY is reset because the format block changed it. At the top, the time zone goes
            // below the date and format layouts.
            tlY = 0;
            if (!TextUtils.isEmpty(src)) {
                tlY = new StaticLayout(src, textPaint, canvas.getWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getHeight();
            }
            if (!TextUtils.isEmpty(StyleConfig.format)) {
                tlY += new StaticLayout(StyleConfig.format, textPaint, canvas.getWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true).getHeight();
            }

            StaticLayout timeZoneLayout = new StaticLayout(StyleConfig.timeZone, textPaint,
                    canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

            timeZoneHeight = timeZoneLayout.getHeight();

            // An unknown index leaves bottomX and bottomY at 0.
            switch (StyleConfig.photoPositionIndex) {

                case 0: //左上
                    bottomX = 0;
                    bottomY = tlY;
                    break;

                case 1: //中上
                    bottomX = (canvasWidth - TimeTextWidth) / 2;
                    bottomY = tlY;
                    break;

                case 2: //右上
                    bottomX = (canvasWidth - TimeTextWidth);
                    bottomY = tlY;
                    break;

                case 3: //左下
                    bottomX = 0;
                    bottomY = canvasHeight - timeZoneHeight;
                    break;

                case 4: //中下
                    bottomX = (canvasWidth - TimeTextWidth) / 2;
                    bottomY = canvasHeight - timeZoneHeight;
                    break;

                case 5: //右下
                    bottomX = (canvasWidth - TimeTextWidth);
                    bottomY = canvasHeight - timeZoneHeight;
                    break;
            }

            canvas.save();
            if (TimeTextWidth >= canvas.getWidth()) {
                canvas.translate(0, bottomY);
            } else {
                canvas.translate(bottomX, bottomY);
            }
            timeZoneLayout.draw(canvas);
            canvas.restore();
        }

        if(StyleConfig.background !=null){
            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setDither(true);
            // The background's opacity comes from StyleConfig.alpha; the text paint is not
            // affected.
            bitmapPaint.setAlpha(StyleConfig.alpha);

            float x = 0;
            float y = 0;

            // Background size is relative to the photo as the upright screen is to the preview
            // (marginRight across its short side, marginBottom along its long side), e.g. width
            // 300 on a 3000 px short side with marginRight 1000 gives 900 px, in an upright or a
            // turned photo alike; marginRight and marginBottom must not be zero.
            int textWidth = StyleConfig.width * Math.min(canvasWidth, canvasHeight) / StyleConfig.marginRight;
            int textHeight = StyleConfig.height * Math.max(canvasWidth, canvasHeight) / StyleConfig.marginBottom;

            // The scaled bitmap overwrites the shared static, so the next save scales this copy
            // rather than the earlier image.
            StyleConfig.background = Bitmap.createScaledBitmap(StyleConfig.background, textWidth, textHeight, true);

            //判断水印位置
            switch (StyleConfig.videoPositionIndex){
                // Uses the same six slots as the text. Index 0 or an unknown value draws at 0,0.
                case 0:
                    break;
                case 1:
                    // Integer division, e.g. (3000 - 901) / 2 gives 1049.
                    x = (canvasWidth - StyleConfig.background.getWidth()) / 2;
                    break;
                case 2:
                    x = (canvasWidth - StyleConfig.background.getWidth());
                    break;
                case 3:
                    y = (canvasHeight - StyleConfig.background.getHeight());
                    break;
                case 4:
                    x = (canvasWidth - StyleConfig.background.getWidth()) / 2;
                    y = (canvasHeight - StyleConfig.background.getHeight());
                    break;
                case 5:
                    x = (canvasWidth - StyleConfig.background.getWidth());
                    y = (canvasHeight - StyleConfig.background.getHeight());
                    break;

            }

            // Drawn after the text, so the background covers the text wherever the two overlap.
            canvas.drawBitmap(StyleConfig.background, x, y, bitmapPaint);
        }


        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();

        // The caller owns the returned bitmap and recycles it after compressing.
        return bitmap;
    }

}
