package com.zy.watermark.camera.app.business.video;

/**
 * The preview and picture sizes wanted: height bounds and width/height ratio.
 */
public class CameraConfig {
    public int minHeight;
    public int maxHeight;
    public float aspectRatio;
}
