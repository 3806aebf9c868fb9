/*
 * Builds a new list with the default typeface first, then one FontItem per file in assets/fonts.
 * The fonts field is assigned only at the end, so readers see the old list or the finished one.
 */
package com.zy.watermark.camera.app.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.zy.watermark.camera.app.application.MainApplication;
import com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker.FontItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the font list of the font style picker: "Default", then each font in assets/fonts.
 */
public class DataInitializer {

    static final String FONT_DIR = "fonts";

    public static List<FontItem> fonts = new ArrayList<>();

    public static void init() {
        List<FontItem> list = new ArrayList<>();
        FontItem item = new FontItem();
        item.name = "Default";
        item.typeface = Typeface.DEFAULT;
        list.add(item);
        AssetManager assets = MainApplication.getInstance().getAssets();
        try {
            for (String file : assets.list(FONT_DIR)) {
                item = new FontItem();
                item.path = FONT_DIR + "/" + file;
                // The display name drops the extension, e.g. "Roboto.ttf" gives "Roboto". A name
                // with no dot throws here and ends the loop in the catch below.
                item.name = file.substring(0, file.lastIndexOf('.'));
                item.typeface = Typeface.createFromAsset(assets, item.path);
                list.add(item);
            }
        } catch (Exception e) {
            // A failure stops adding fonts, but the fonts added so far, Default at least, are
            // still published.
            e.printStackTrace();
        }
        fonts = list;
    }
}
