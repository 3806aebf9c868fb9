package com.zy.watermark.camera.app.business.video;

/**
 * What CameraView asks of its camera.
 */
public interface CameraControl {
}
