/*
 * Holds one gallery entry: a file path and a video flag fixed at construction, plus a duration in
 * milliseconds, a thumbnail bitmap and a selection flag that can be changed later.
 */
package com.zy.camera.watermark.app.business.gallery;

import android.graphics.Bitmap;

public class MediaItem {
    private String path;
    private boolean video;
    private int duration;
    private Bitmap thumbnail;
    /**
     * Starts false. The grid draws its check mark from this flag.
     */
    private boolean selected=false;

    /**
     * Leaves path null and video false.
     */
    public MediaItem(){}
    
    public MediaItem(String path,boolean video){
        this.path=path;
        this.video=video;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
