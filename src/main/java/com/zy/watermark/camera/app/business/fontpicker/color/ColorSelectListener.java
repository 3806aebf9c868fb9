/*
 * Callback through which a swatch click reports the chosen color string.
 */
package com.zy.watermark.camera.app.business.fontpicker.color;

public interface ColorSelectListener {
    public void onColorSelected(String color);
}
