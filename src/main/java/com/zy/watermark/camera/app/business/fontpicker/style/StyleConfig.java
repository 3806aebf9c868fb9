/*
 * Holds watermark style settings as static fields, so any code can read or write them without an
 * instance.
 */
package com.zy.watermark.camera.app.business.fontpicker.style;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class StyleConfig {

    public static String format;
    public static String text;


    public static String fontName = "Default";
    public static int fontSize;
    public static Typeface fontTypeface;
    public static int textColor = 0xFF2EB2FF;
    public static int photoPositionIndex = 0;
    public static int videoPositionIndex = 2;
    public static Bitmap background;
    public static int alpha = 255;
    public static int width;
    public static int height;
    public static Bitmap logo;
    public static int alignment = 0;
    public static String timeZone;
    public static int marginLeft;
    public static int marginTop;
    public static int marginRight;
    public static int marginBottom;
    public static float opacity;
    public static float lineSpacing;
    public static int bottomBarHeight;


    /**
     * Restores only text, format, font name and typeface, opacity, text color, the two position
     * indexes, background and alpha. fontSize, alignment, lineSpacing, the margins, logo,
     * timeZone, width, height and bottomBarHeight keep their values. textColor -1 is 0xFFFFFFFF,
     * opaque white, not the initial 0xFF2EB2FF.
     */
    public static void reset(){
        text = null;
        format = null;

        fontName = null;
        fontTypeface = null;
        opacity = 0;
        textColor = -1;
        photoPositionIndex = 0;
        videoPositionIndex = 2;

        background = null;
        alpha = 255;
    }
}
