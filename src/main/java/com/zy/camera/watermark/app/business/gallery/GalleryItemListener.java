/*
 * Callbacks from a grid cell: a picture tap previews, a check-mark tap toggles selection.
 */
package com.zy.camera.watermark.app.business.gallery;

public interface GalleryItemListener {
    void onPreview(int position);
    void onToggleSelect(int position);
}
