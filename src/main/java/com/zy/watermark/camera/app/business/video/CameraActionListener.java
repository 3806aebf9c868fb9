package com.zy.watermark.camera.app.business.video;

public interface CameraActionListener {
    /**
     * Focus again at the middle of the preview.
     */
    void focusAtCenter();
}
