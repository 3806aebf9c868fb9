/*
 * Receives the saved file's path once the watermarked photo is written.
 */
package com.zy.xzsbfnfgr.bkisex.bdmjrl.business.camera.watermark;

public interface SaveCallback {
    void onPhotoSaved(String path);
}
