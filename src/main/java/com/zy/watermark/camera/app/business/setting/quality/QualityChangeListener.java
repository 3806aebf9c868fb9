/*
 * Callback through which ImageQualityPopup reports the quality level just saved.
 */
package com.zy.watermark.camera.app.business.setting.quality;

public interface QualityChangeListener {
    void onQualityChanged(int quality);
}
