/*
 * Holds one font's typeface, display name and file path.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.fontpicker;

import android.graphics.Typeface;

public class FontItem {
    public Typeface typeface;
    public String name;
    public String path;
}
